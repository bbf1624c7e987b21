/*
 * Serializable holder for one owner name, encoded as a single name field.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetShareOwner(val name: String) {
	companion object
}
