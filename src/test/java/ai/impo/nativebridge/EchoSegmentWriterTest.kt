/*
 * Unit tests for EchoSegmentWriter and EchoRecordingService.levelDbfs that feed begin, chunk and
 * end events to the writer directly. A segment opens on BeginEvent and stores its samples and any
 * later chunks as little-endian 16-bit PCM in <index>.pcm. The begin's value goes into
 * <index>.start. The segment closes on SampleEnd, on another BeginEvent or on close, and each
 * close moves segmentIndex on.
 */
package ai.impo.nativebridge

import app.rewind.AudioChunkEvent
import app.rewind.BeginEvent
import app.rewind.SampleEnd
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EchoSegmentWriterTest {
    /**
     * Each test instance gets a fresh temporary directory; the session directory inside it does
     * not exist until a segment opens.
     */
    private val dir: File = File(Files.createTempDirectory("echo").toFile(), "session")

    @Test
    fun aSegmentIsWrittenAsLittleEndianPcmWithItsStart() {
        val writer = EchoSegmentWriter(dir, 3)
        writer.write(BeginEvent(160L, shortArrayOf(1, -2)))
        writer.write(AudioChunkEvent(shortArrayOf(0x1234)))
        writer.write(SampleEnd(163L))
        // The samples 1, -2 and 0x1234 come out low byte first: 1 0, then -2 as 0xFFFE gives -2
        // -1, then 0x34 0x12.
        assertArrayEquals(byteArrayOf(1, 0, -2, -1, 0x34, 0x12), File(dir, "3.pcm").readBytes())
        assertEquals("160", File(dir, "3.start").readText())
        // Ending the segment moves the index from 3 to 4 and leaves the writer idle.
        assertEquals(4, writer.segmentIndex)
        assertFalse(writer.isWriting)
    }

    @Test
    fun audioOutsideASegmentIsNotKeptAndABeginClosesAnOpenSegment() {
        val writer = EchoSegmentWriter(dir, 0)
        writer.write(AudioChunkEvent(shortArrayOf(5)))
        // A chunk with no open segment is dropped and does not even create the directory.
        assertFalse(dir.exists())
        writer.write(BeginEvent(0L, shortArrayOf(1)))
        writer.write(BeginEvent(10L, shortArrayOf(2)))
        writer.close()
        // The second begin closed the first segment and close finished the second, giving 0.pcm
        // and 1.pcm.
        assertEquals(2, writer.finishedSegments)
        assertTrue(File(dir, "0.pcm").exists() && File(dir, "1.pcm").exists())
    }

    @Test
    fun levelIsZeroForFullScaleAndMinusInfinityForSilence() {
        // Two full-scale negative samples give 0 dBFS, and four zero samples give negative
        // infinity.
        assertEquals(0.0, EchoRecordingService.levelDbfs(shortArrayOf(Short.MIN_VALUE, Short.MIN_VALUE)), 1e-9)
        assertEquals(Double.NEGATIVE_INFINITY, EchoRecordingService.levelDbfs(ShortArray(4)), 0.0)
    }

    @Test
    fun anEndMarkWithNoOpenSegmentChangesNothing() {
        val writer = EchoSegmentWriter(dir, 5)
        writer.write(SampleEnd(10L))
        // An end with no open segment leaves both the index and the finished count unchanged.
        assertEquals(5, writer.segmentIndex)
        assertEquals(0, writer.finishedSegments)
    }
}
