/*
 * Sets the Compose semantics selected flag and content description on the receiver it is given.
 * Kind picks one of three description formats, and the two-argument constructor uses kind 2.
 */
package app.ui2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected

class AvatarSemantics(
    val kind: Int,
    val description: String?,
    val mergeDescendants: Boolean,
) : (Any?) -> Any? {
    constructor(description: String?, mergeDescendants: Boolean) : this(2, description, mergeDescendants)

    /**
     * The value of mergeDescendants is what gets written to selected in every branch. For a null
     * description, kind 0 produces "null avatar", kind 1 leaves the description unset, and any
     * other kind writes an empty string.
     */
    override fun invoke(o: Any?): Any? {
        val properties = o as SemanticsPropertyReceiver
        when (kind) {
            0 -> {
                properties.selected = mergeDescendants
                properties.contentDescription = "$description avatar"
            }
            1 -> {
                properties.selected = mergeDescendants
                if (description != null) {
                    properties.contentDescription = description
                }
            }
            else -> {
                properties.contentDescription = description.orEmpty()
                properties.selected = mergeDescendants
            }
        }
        return Unit
    }
}
