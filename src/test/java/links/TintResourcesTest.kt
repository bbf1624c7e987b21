/*
 * Checks that extractRoute turns a link in the app's own scheme into a route and a raw query, and
 * rejects anything else.
 */
package links

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TintResourcesTest {
    @Test
    fun appLinkGivesHostAndPathAsRouteWithRawQuery() {
        assertEquals("task/42" to "x=1&y=a%20b", TintResources.extractRoute("ai.impo://task/42?x=1&y=a%20b"))
        // Surrounding spaces, an upper-case scheme and a trailing slash are all accepted; a link
        // with no query gives a null query.
        assertEquals("brief" to null, TintResources.extractRoute(" AI.IMPO://brief/ "))
    }

    @Test
    fun otherSchemesAndEmptyLinksAreNotRoutes() {
        assertNull(TintResources.extractRoute("https://app.example/privacy"))
        // A link in the right scheme but with no host has no route.
        assertNull(TintResources.extractRoute("ai.impo://"))
        assertNull(TintResources.extractRoute("not a uri"))
    }
}
