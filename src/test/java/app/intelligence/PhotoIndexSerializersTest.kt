/*
 * Pins the photo index serializers and two helpers. DayRange needs every field and names the
 * missing one, HomeLocation round-trips through a nested GeoCell, TimeSpan reads its unit by enum
 * name and subtracts calendar months, MediaKindCompanion finds kinds by stored value, and
 * EntityType serializes as its name.
 */
package app.intelligence

import java.time.Instant
import java.util.TimeZone
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class PhotoIndexSerializersTest {

    @Test
    fun dayRangeNeedsEveryElement() {
        val range = Json.decodeFromString(DayRangeSerializer, """{"start":"2024-01-01","end":"2024-01-31","label":"January"}""")
        assertEquals(DayRange("2024-01-01", "2024-01-31", "January"), range)
        try {
            Json.decodeFromString(DayRangeSerializer, """{"start":"2024-01-01","end":"2024-01-31"}""")
            throw AssertionError("a missing label must fail")
        } catch (e: MissingFieldException) {
            // missingFields lists only what is absent, here just label.
            assertEquals(listOf("label"), e.missingFields)
        }
    }

    @Test
    fun homeLocationDecodesItsCellThroughGeoCellSerializer() {
        val home = Json.decodeFromString(HomeLocationSerializer, """{"cell":{"lat":5231,"lon":1338},"latitude":52.31,"longitude":13.38,"days":12}""")
        assertEquals(HomeLocation(GeoCell(5231, 1338), 52.31, 13.38, 12), home)
        val text = Json.encodeToString(HomeLocationSerializer, home)
        assertEquals(home, Json.decodeFromString(HomeLocationSerializer, text))
    }

    @Test
    fun timeSpanKeepsItsUnitAsAnEnumName() {
        val span = Json.decodeFromString(TimeSpanSerializer, """{"value":3,"unit":"months"}""")
        assertEquals(TimeSpan(3, DurationUnit.months), span)
        try {
            Json.decodeFromString(TimeSpanSerializer, """{"value":3,"unit":"weeks"}""")
            throw AssertionError("an unknown unit must fail")
        } catch (e: SerializationException) {
            // expected: weeks is not a DurationUnit
        }
    }

    @Test
    fun monthBackFromTheEndOfMarchLandsOnTheLastDayOfFebruary() {
        val saved = TimeZone.getDefault()
        // The default zone is fixed to UTC so the result does not vary by machine, and restored in
        // finally so later tests see the original.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            // 2024 is a leap year: March 31 minus one month has no February 31, so the day is
            // clamped to the 29th and the time of day is kept.
            val result = TimeSpan(1, DurationUnit.months).subtractFrom(Instant.parse("2024-03-31T10:00:00Z"))
            assertEquals(Instant.parse("2024-02-29T10:00:00Z"), result)
        } finally {
            TimeZone.setDefault(saved)
        }
    }

    @Test
    fun mediaKindIsFoundByItsStoredValue() {
        assertSame(MediaKind.screenshot, MediaKindCompanion.findByName("screenshot"))
        assertNull(MediaKindCompanion.findByName("movie"))
        // Null input gives null rather than throwing.
        assertNull(MediaKindCompanion.findByName(null))
    }

    @Test
    fun entityTypeSerializesByName() {
        // The companion's serializer() is cast to a typed KSerializer for encoding and decoding.
        @Suppress("UNCHECKED_CAST")
        val serializer = EntityType.Companion.serializer() as kotlinx.serialization.KSerializer<EntityType>
        assertEquals("\"city\"", Json.encodeToString(serializer, EntityType.city))
        assertSame(EntityType.weekpart, Json.decodeFromString(serializer, "\"weekpart\""))
    }
}
