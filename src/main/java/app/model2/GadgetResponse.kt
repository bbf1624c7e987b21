/*
 * Serializable wrapper whose single gadget field must be present in input.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetResponse(
		val gadget: app.model2.Gadget,
)
