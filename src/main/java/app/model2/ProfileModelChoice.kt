/*
 * Optional model id, checked by the init block whenever an instance is built.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ProfileModelChoice(
    val id: String? = null
) {
    /**
     * A non-null id must be non-blank, at most 256 chars and free of NUL; "  " fails require with
     * IllegalArgumentException.
     */
    init {
        require(id == null || (!id.trim().isEmpty() && id.length <= 256 && '\u0000' !in id))
    }

}
