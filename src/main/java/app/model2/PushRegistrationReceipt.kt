/*
 * Serializable record carrying only the id of a push registration.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable data class PushRegistrationReceipt(val registrationId: String)
