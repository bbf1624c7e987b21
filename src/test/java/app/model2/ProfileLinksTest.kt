/*
 * Checks that ProfileLinks.withLink trims values and stores a blank value as null, and that a
 * whitespace-only website counts as blank.
 */
package app.model2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileLinksTest {
    @Test
    fun withLinkTrimsAndStoresBlankAsNull() {
        val links = ProfileLinks().withLink(ProfileLinkKind.GITHUB, "  octo  ").withLink(ProfileLinkKind.PHONE, "   ")
        assertEquals("octo", links.getLink(ProfileLinkKind.GITHUB))
        assertEquals(null, links.phone)
        assertTrue(ProfileLinks(website = " ").isBlank)
    }
}
