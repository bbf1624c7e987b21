/*
 * Holds a profile's optional contact links and maps each ProfileLinkKind to its property, both for
 * reading and for copying with one link replaced, trimming input and storing empty text as null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ProfileLinks(
    val github: String? = null,
    val x: String? = null,
    val linkedin: String? = null,
    val instagram: String? = null,
    val website: String? = null,
    val phone: String? = null,
) {
    fun getLink(kind: ProfileLinkKind): String? = when (kind) {
        ProfileLinkKind.GITHUB -> github
        ProfileLinkKind.X -> x
        ProfileLinkKind.LINKEDIN -> linkedin
        ProfileLinkKind.INSTAGRAM -> instagram
        ProfileLinkKind.WEBSITE -> website
        ProfileLinkKind.PHONE -> phone
    }

    fun withLink(kind: ProfileLinkKind, value: String?): ProfileLinks {
        // For example "  x  " is stored as "x", while "   " and null both clear the link.
        val clean = value?.trim()?.ifEmpty { null }
        return when (kind) {
            ProfileLinkKind.GITHUB -> copy(github = clean)
            ProfileLinkKind.X -> copy(x = clean)
            ProfileLinkKind.LINKEDIN -> copy(linkedin = clean)
            ProfileLinkKind.INSTAGRAM -> copy(instagram = clean)
            ProfileLinkKind.WEBSITE -> copy(website = clean)
            ProfileLinkKind.PHONE -> copy(phone = clean)
        }
    }

    /**
     * True when every kind is null or blank, including whitespace-only values passed straight to
     * the constructor.
     */
    val isBlank: Boolean get() = ProfileLinkKind.entries.all { getLink(it).isNullOrBlank() }
}
