/*
 * Serializable record of a registered device, holding only its deviceId.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class RegisteredDevice(
	val deviceId: String,
)
