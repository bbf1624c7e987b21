/*
 * Checks how SubmissionSerializer, SegmentResponseSerializer and EchoRecordSerializer treat
 * optional, nullable and required fields, with a Json that rejects unknown keys.
 */
package app.model2

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SubmissionEchoSerializerTest {
    private val json = Json { ignoreUnknownKeys = false }

    @Test
    fun submissionKeepsDefaultsAndReadsNestedError() {
        val s = json.decodeFromString(SubmissionSerializer,
            """{"submissionId":"s","messageId":"m","status":"failed","error":{"code":"quota","message":"over"}}""")
        // resultCount is absent from the input, so its default of 0 is used.
        assertEquals(0, s.resultCount)
        assertEquals(ErrorDetail("quota", "over"), s.error)
        // Defaults are left out when encoding.
        val out = json.encodeToString(SubmissionSerializer, s.copy(error = null))
        // resultCount 0 and a null error are both defaults, so only the three required keys are
        // written.
        assertEquals("""{"submissionId":"s","messageId":"m","status":"failed"}""", out)
    }

    @Test
    fun submissionWithNullErrorDecodes() {
        val s = json.decodeFromString(SubmissionSerializer,
            """{"submissionId":"s","messageId":"m","status":"done","error":null}""")
        assertEquals(null, s.error)
    }

    @Test(expected = MissingFieldException::class)
    fun submissionWithoutStatusFails() {
        // status is required, and without it decoding fails even though both ids are present.
        json.decodeFromString(SubmissionSerializer, """{"submissionId":"s","messageId":"m"}""")
    }

    @Test
    fun segmentResponseRoundTripsEchoRecord() {
        val text = """{"segment":{"id":"1","clientSegmentId":"c","startedAt":"a","endedAt":"b","status":"done","segmentCount":3}}"""
        val r = json.decodeFromString(SegmentResponseSerializer, text)
        assertEquals("", r.segment.transcript)
        assertEquals(3, r.segment.segmentCount)
        assertTrue(r.segment.utterances.isEmpty())
        // Re-encoding must give back the exact input text, so the key order matches and the absent
        // defaults stay out.
        assertEquals(text, json.encodeToString(SegmentResponseSerializer, r))
    }

    @Test
    fun echoRecordWithoutEndedAtFails() {
        val failed = runCatching {
            json.decodeFromString(EchoRecordSerializer, """{"id":"1","clientSegmentId":"c","startedAt":"a","status":"done"}""")
        }.exceptionOrNull()
        assertTrue(failed is MissingFieldException)
        // The error must name only the missing endedAt; startedAt was present and must not be
        // listed.
        assertFalse(failed!!.message!!.contains("startedAt"))
    }
}
