/*
 * Serializable gadget list with no default, so gadgets must be present.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class GadgetsResponse(val gadgets: List<Gadget>)
