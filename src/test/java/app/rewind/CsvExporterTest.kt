/*
 * Tests CsvExporter in two steps: write turns HealthCsvRow values into part files under a
 * temporary directory, and upload sends those parts through an AttachmentUploader backed by
 * ApiClient2 and a local StubServer. The test checks how the rows are split, how a field
 * containing a comma is quoted, what the upload results hold, and that the part files are gone
 * once they are sent.
 */
package app.rewind

import app.api.AttachmentUploader
import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.SessionToken
import java.io.File
import java.nio.file.Files
import java.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.server.StubServer

/** Health readings for a device invocation become CSV parts kept as workspace attachments. */
class CsvExporterTest {
    private val server = StubServer()
    private val dir: File = Files.createTempDirectory("csv").toFile()

    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @After
    fun stop() {
        server.stop()
        dir.deleteRecursively()
    }

    /**
     * Builds a one-hour reading whose source name contains a comma, so the CSV writer has to quote
     * that field.
     */
    private fun row(metric: String, value: Double) = HealthCsvRow(
        metric, Instant.parse("2026-01-01T08:00:00Z"), Instant.parse("2026-01-01T09:00:00Z"), value, "count", "",
        null, null, "", null, sourceName = "Watch, left", sourceId = "w", device = "watch",
    )

    @Test
    fun readingsAreSplitIntoPartsAndUploaded() = runBlocking {
        val input = DeviceDataInput(Instant.EPOCH, Instant.now(), "UTC")
        // With 200 as the last argument, the two rows come out as two parts holding one row each.
        val parts = CsvExporter.write(dir, "steps", listOf(row("steps", 1200.0), row("heart_rate", 61.5)), input, 200)
        assertEquals(listOf(1, 1), parts.map { it.rows })
        // Fields are separated by commas and each line ends in CRLF; only the field that holds a
        // comma is wrapped in quotes.
        assertTrue(parts[0].file.readText().endsWith("\"Watch, left\",w,watch\r\n"))

        val client = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        val uploaded = CsvExporter.upload(parts, AttachmentUploader(client))
        assertEquals(2, uploaded.size)
        // Part numbers in the upload results count from 1, so the second entry reports 2.
        assertEquals(2, uploaded[1]["part"]!!.jsonPrimitive.int)
        assertTrue(uploaded[0]["path"]!!.jsonPrimitive.content.startsWith("/workspace/attachments/"))
        assertTrue(parts.none { it.file.exists() })
    }
}
