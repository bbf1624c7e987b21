/*
 * Turns health readings into CSV text split across size-bounded part files, then uploads those
 * parts and describes each one as JSON. `write` streams rows into numbered parts, rolling to a new
 * file when the next row would exceed the byte limit and recording each finished file's size,
 * digest, row count and metrics. `upload` takes that part list, sends the files in order and
 * deletes them whatever the outcome, so it must come after `write` and can run only once per set
 * of parts.
 */
package app.rewind

import app.api.AttachmentUploader
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Writes health CSV parts and uploads them as workspace attachments. */
internal object CsvExporter {
    val HEALTH_CSV_COLUMNS = listOf(
        "metric", "start", "end", "value", "unit", "stage", "systolic", "diastolic",
        "activity", "duration_s", "active_energy_kcal", "distance_m", "source_name",
        "source_id", "device",
    )

    /**
     * The header uses CRLF endings like every data row, and its column order is the order
     * `rowLine` emits fields in.
     */
    val HEADER: String = HEALTH_CSV_COLUMNS.joinToString(",") + "\r\n"

    val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    /**
     * Returns an empty list for empty readings, because no part is ever opened. Example: with a
     * limit of 100, an open part at 90 bytes and a 20-byte row, 110 > 100, so the part is closed
     * and the row starts a new one.
     */
    fun write(
        directory: File,
        baseName: String,
        readings: List<HealthCsvRow>,
        entry: DeviceDataInput,
        maxChunkBytes: Long,
    ): List<HealthCsvPart> {
        val parts = ArrayList<HealthCsvPart>()
        var current: DigestWriter? = null

        // Closes the open part file and records it with its size, digest, rows and metrics.
        fun finishPart() {
            val active = current
            if (active != null) {
                val writer = active.writer
                writer.flush()
                writer.close()
                val file = active.file
                parts.add(
                    HealthCsvPart(
                        file,
                        file.name,
                        active.bytesWritten,
                        active.digest.digest().joinToString("") { "%02x".format(it) },
                        active.rows,
                        active.metrics.toList(),
                        active.part,
                    )
                )
            }
            current = null
        }

        // Starts the next numbered part file with the CSV header.
        fun createPart(): DigestWriter {
            // Numbering starts at 1 and follows creation order; the random UUID keeps file names
            // apart between exports sharing a base name.
            val index = parts.size + 1
            val part = DigestWriter(File(directory, "$baseName-part$index-${UUID.randomUUID()}.csv"), index)
            part.write(HEADER, null)
            return part
        }

        try {
            for (row in readings) {
                val active = current
                val line = rowLine(row, entry)
                // Size is measured in UTF-8 bytes, not characters, so multi-byte text counts fully
                // against the limit.
                val encoded = line.toByteArray(Charsets.UTF_8)
                if (active == null || (active.rows > 0 &&
                        active.bytesWritten + encoded.size > maxChunkBytes)
                ) {
                    finishPart()
                    current = createPart()
                }
                // A part always takes at least one row, even one larger than the limit.
                current!!.write(line, row.metric)
            }
            // Without this call the last open part would never be closed or listed.
            finishPart()
        } catch (throwable: Throwable) {
            // Remove the files of a failed write.
            current?.let {
                it.writer.close()
                it.file.delete()
            }
            // Finished parts are removed too, and the original error is rethrown unchanged.
            parts.forEach { it.file.delete() }
            throw throwable
        }
        return parts
    }

    /**
     * An absent duration becomes an empty field, and each field passes through `field` before
     * joining.
     */
    fun rowLine(row: HealthCsvRow, entry: DeviceDataInput): String = listOf(
        row.metric,
        entry.formatInstant(row.start),
        entry.formatInstant(row.end),
        format(row.value),
        row.unit,
        row.stage,
        format(row.systolic),
        format(row.diastolic),
        row.activity,
        row.durationS?.toString().orEmpty(),
        "",
        "",
        row.sourceName,
        row.sourceId,
        row.device,
    ).joinToString(",", transform = this::field) + "\r\n"

    /** Quotes a CSV field when it holds a separator, quote or line break. */
    fun field(value: String): String =
        if (value.any { it == ',' || it == '"' || it == '\r' || it == '\n' }) {
            "\"" + value.replace("\"", "\"\"") + "\""
        } else {
            value
        }

    /**
     * Example: 1.50 gives "1.5", 100.0 gives "100" rather than "1E+2", 1.0E-7 gives "0.0000001",
     * -0.0 gives "0", and NaN or infinity give "".
     */
    fun format(value: Double?): String {
        if (value == null || !value.isFinite()) return ""
        // Parsing `toString()` keeps the short decimal form, so 0.1 stays "0.1" instead of its
        // long binary expansion.
        val decimal = BigDecimal(value.toString())
        val normalized = if (decimal.signum() == 0) {
            BigDecimal(BigInteger.ZERO, 0)
        } else {
            decimal.stripTrailingZeros()
        }
        return normalized.toPlainString()
    }

    /** Uploads every part in order, checks that each upload echoes a matching `ready`
     *  attachment, then deletes the part files; any failure ends in `upload_failed`. */
    suspend fun upload(parts: List<HealthCsvPart>, uploads: AttachmentUploader?): List<JsonObject> = try {
        // A missing uploader reports the same error as a failed upload.
        if (uploads == null) throw IllegalStateException("upload_failed")
        parts.map { part ->
            val resultId = java.util.UUID.randomUUID().toString()
            val meta = try {
                uploads.upload(resultId, part.name, part.file.readBytes())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                throw IllegalStateException("upload_failed")
            }
            // The first mismatch aborts the `map`, so no later part is sent.
            if (meta.id != resultId || meta.status != "ready" || meta.sizeBytes != part.bytes) {
                throw IllegalStateException("upload_failed")
            }
            buildJsonObject {
                put("attachment_id", meta.id)
                put("path", "/workspace/attachments/${meta.id}/${part.name}")
                put("name", part.name)
                put("media_type", "text/csv")
                put("bytes", part.bytes)
                put("sha256", part.sha256)
                put("rows", part.rows)
                put("columns", JsonArray(HEALTH_CSV_COLUMNS.map { JsonPrimitive(it) }))
                put("metrics", JsonArray(part.metrics.map { JsonPrimitive(it) }))
                put("part", part.part)
                // `part` is the 1-based index and `parts` the total, letting readers see whether
                // they hold every part.
                put("parts", parts.size)
            }
        }
    } finally {
        // Files are deleted on success and failure alike, so a retry needs a fresh `write`.
        parts.forEach { it.file.delete() }
    }
}
