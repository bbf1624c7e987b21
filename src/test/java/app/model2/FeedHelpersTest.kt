/*
 * Checks parseNotification on a badge push and FeedHelpers.stopsToday on a family trail.
 */
package app.model2

import java.time.Instant
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FeedHelpersTest {
    @Test
    fun badgePushCountsOnlyForThisRegistration() {
        val data = hashMapOf("version" to "1", "type" to "badge", "appBadge" to "3", "registrationId" to "reg-1")
        // registrationId matches reg-1, so appBadge 3 becomes Badge(3); for reg-2 the same push
        // gives null.
        assertEquals(Badge(3), parseNotification("reg-1", data))
        assertNull(parseNotification("reg-2", data))
    }

    @Test
    fun nearbyNamedPointsMakeOneStayAndAFarPlaceAnother() {
        // Only latitude, time and place vary; longitude and the third value are fixed at 8.0 and
        // 20.0.
        fun point(lat: Double, at: String, place: String) = FamilyLocation(lat, 8.0, 20.0, at, place)
        val trail = FamilyTrail(
            FamilyPerson("u1"), true, "2026-03-02T00:00:00Z", "2026-03-02T12:00:00Z",
            listOf(
                point(47.0, "2026-03-02T08:00:00Z", "Home"),
                point(47.0001, "2026-03-02T08:30:00Z", "Home"),
                point(47.1, "2026-03-02T10:00:00Z", "Cafe"),
                point(47.1001, "2026-03-02T11:00:00Z", "Cafe"),
            ),
        )
        // Points 0.0001 degrees apart join into one stop, and the 0.1-degree move to Cafe starts
        // another. Home ends at its last point, 08:30, and Cafe starts at its first, 10:00.
        val stops = FeedHelpers.stopsToday(trail, Instant.parse("2026-03-02T12:00:00Z"), ZoneOffset.UTC)
        assertEquals(listOf("Home", "Cafe"), stops.map { it.place })
        assertEquals(Instant.parse("2026-03-02T08:30:00Z"), stops[0].end)
        assertEquals(Instant.parse("2026-03-02T10:00:00Z"), stops[1].start)
    }
}
