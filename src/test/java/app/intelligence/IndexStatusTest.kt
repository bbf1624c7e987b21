/*
 * Asserts that isEnabled follows the isSearchable flag of the summary or progress a status
 * carries, with Failed giving false, and that FailureKind's serializer carries the SDK's serial
 * name and decodes a bare string value.
 */
package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class IndexStatusTest {
    @Test
    fun searchableComesFromSummaryOrProgress() {
        assertTrue(Unfinished(IndexSummary(isSearchable = true)).isEnabled())
        assertFalse(Paused(IndexSummary()).isEnabled())
        assertTrue(Preparing(IndexProgress(isSearchable = true)).isEnabled())
        assertFalse(Failed("offline").isEnabled())
    }

    @Test
    fun failureKindUsesTheSdkSerialName() {
        // The cast gives decodeFromString a serializer typed to FailureKind.
        @Suppress("UNCHECKED_CAST")
        val serializer = FailureKind.Companion.serializer() as KSerializer<FailureKind>
        assertEquals("com.cyvidex.intelligence.IndexFailure.Kind", serializer.descriptor.serialName)
        assertEquals(FailureKind.server, Json.decodeFromString(serializer, "\"server\""))
    }
}
