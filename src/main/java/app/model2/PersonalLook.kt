package app.model2

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/** A personal look: the agent's name and its [avatar] number. [agentName] must be present when decoding. */
@Serializable
data class PersonalLook(
    @Required val agentName: String = "impo",
    val avatar: Int,
) {
    /**
     * This empty companion lets the plugin attach serializer(), called as
     * PersonalLook.serializer().
     */
    companion object
}
