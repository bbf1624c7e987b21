package app.model2

import kotlinx.serialization.Serializable

// Whose a task is. Two shapes: "family" (a shared group space) and any other
// kind, which is shown as "Personal".
@Serializable
data class OwnerContext(val ownerId: String, val kind: String, val name: String, val role: String? = null) {

    // Group contexts are always created with the kind "family".
    constructor(ownerId: String, name: String, role: String?) : this(ownerId, "family", name, role)

    /**
     * Only the exact, case-sensitive kind "family" counts as a group; any other value, including
     * "Family", is shown as personal.
     */
    val isFamily: Boolean get() = kind == "family"

    // A group shows its trimmed name, or "Group" when that is blank.
    val displayName: String
        get() = if (isFamily)
            name.trim().ifEmpty { "Group" }
        else "Personal"
}
