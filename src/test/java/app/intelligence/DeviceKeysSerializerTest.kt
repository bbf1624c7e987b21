/*
 * Checks DeviceKeysSerializer with a default Json. An empty DeviceKeys encodes as {}, and {}
 * decodes back to an empty one. A single key encodes under the names keyID, alias and counter and
 * decodes back to an equal value.
 */
package app.intelligence

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class DeviceKeysSerializerTest {
    private val json = Json { }

    @Test
    fun emptyKeysAreLeftOutAndAbsentKeysDecodeEmpty() {
        assertEquals("{}", json.encodeToString(DeviceKeysSerializer, DeviceKeys()))
        assertEquals(DeviceKeys(), json.decodeFromString(DeviceKeysSerializer, "{}"))
    }

    @Test
    fun keysRoundTrip() {
        val keys = DeviceKeys(listOf(DeviceKey("k1", "alias-1", 3L)))
        val text = json.encodeToString(DeviceKeysSerializer, keys)
        assertEquals("{\"keys\":[{\"keyID\":\"k1\",\"alias\":\"alias-1\",\"counter\":3}]}", text)
        assertEquals(keys, json.decodeFromString(DeviceKeysSerializer, text))
    }
}
