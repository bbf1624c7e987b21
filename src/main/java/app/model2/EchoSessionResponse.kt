/*
 * A serializable wrapper whose only property is the EchoSession under the key session.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class EchoSessionResponse(
    val session: EchoSession,
) {
}
