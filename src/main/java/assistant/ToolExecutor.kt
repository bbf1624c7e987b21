/*
 * Answers the agent's device-data tools by reading contacts and calendar instances through the
 * content resolver and Health Connect records through a client, producing JSON replies. Every read
 * first checks its permission and throws SecurityException when it is missing. Contact search
 * loads all phone numbers into a map, then scans contacts in display-name order. Calendar reads
 * query instances for the range, sorted by start time, before the limit is applied. Health reads
 * page through records per metric into shared CSV rows, write them as parts under the cache
 * directory and upload them with the optional uploader.
 */
package assistant

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.provider.ContactsContract
import app.rewind.DeviceDataInput
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.*
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import app.rewind.ChunkStartedEvent
import app.rewind.CsvExporter
import app.rewind.HealthCsvRow
import app.rewind.RecordMapper
import kotlin.reflect.KClass
import app.rewind.NativeBridgeText
import java.time.Instant
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * The agent's device tools that read the phone's own data (J25): calendar events
 * (`impo_list_calendar_events`) and contacts (`impo_search_contacts`). Reading without the
 * permission throws SecurityException, which the caller reports as "permission_revoked".
 */
class ToolExecutor(private val context: Context, private val uploads: app.api.AttachmentUploader? = null) {

    /** A tool reads only with its permission granted (J44); without it, SecurityException. */
    private fun needPermission(permission: String) {
        // The exception message is the permission name, for example
        // android.permission.READ_CONTACTS.
        if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) throw SecurityException(permission)
    }

    /** Contacts whose name (accents and case ignored) or phone digits contain the query. */
    val contactSearch = ContactSearch()

    /**
     * An inner class so it can use the outer context and needPermission.
     */
    inner class ContactSearch {
        /** input: {"query": text, "limit": 1..50 (20)}; gives {"contacts": [{id, name, phones}]}. */
        fun search(input: JsonElement): JsonObject {
            // The permission is checked before the arguments, so a missing permission is reported
            // even when the input is malformed.
            needPermission(Manifest.permission.READ_CONTACTS)
            // Non-object input gives IllegalStateException, while a missing, non-string or blank
            // query gives IllegalArgumentException.
            val args = input as? JsonObject ?: throw IllegalStateException("invalid_arguments")
            val query = (args["query"] as? JsonPrimitive)?.takeIf { it.isString }?.content?.trim()
                ?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("invalid_query")
            // Out-of-range values are clamped rather than rejected: 0 becomes 1 and 100 becomes
            // 50. A missing or non-integer limit falls back to 20.
            val limit = (args["limit"] as? JsonPrimitive)?.intOrNull?.coerceIn(1, 50) ?: 20
            // The query goes through the same stripDiacritics and extractDigits as the names and
            // numbers it is compared with.
            val text = NativeBridgeText.stripDiacritics(query)
            val digits = NativeBridgeText.extractDigits(query)
            // A single pass over every phone row, keyed by contact id, so the contact loop does
            // map lookups instead of one query per contact. Null numbers become empty strings.
            val phones = HashMap<Long, MutableList<String>>()
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER),
                null, null, null,
            )?.use { c -> while (c.moveToNext()) phones.getOrPut(c.getLong(0)) { ArrayList() } += c.getString(1).orEmpty() }
            // Every match is collected before the limit is applied, so the result keeps the first
            // matches in display-name order.
            val found = ArrayList<Triple<Long, String, List<String>>>()
            context.contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME),
                null, null, ContactsContract.Contacts.DISPLAY_NAME,
            )?.use { c ->
                while (c.moveToNext()) {
                    val id = c.getLong(0)
                    val name = c.getString(1).orEmpty()
                    val numbers = phones[id].orEmpty()
                    val byName = NativeBridgeText.stripDiacritics(name).contains(text)
                    // Fewer than three query digits turns off phone matching: a query of "42" can
                    // only match by name.
                    val byPhone = digits.length >= 3 && numbers.any { NativeBridgeText.extractDigits(it).contains(digits) }
                    if (byName || byPhone) found += Triple(id, name, numbers)
                }
            }
            return buildJsonObject {
                putJsonArray("contacts") {
                    for ((id, name, numbers) in found.take(limit)) addJsonObject {
                        // Ids are written as strings, not numbers.
                        put("id", id.toString())
                        put("name", name)
                        putJsonArray("phones") { numbers.forEach { add(JsonPrimitive(it)) } }
                    }
                }
                // The count of entries actually returned: 30 matches with a limit of 20 gives 20.
                put("returned_count", minOf(found.size, limit))
            }
        }
    }

    /**
     * The calendar's event instances that overlap the query's range, earliest first, at most
     * limit: {"events": [{id, title, start, end, all_day, location, notes, calendar}], "returned_count"}.
     */
    fun queryCalendar(query: DeviceDataInput): JsonObject {
        // Without READ_CALENDAR the read stops here with SecurityException.
        needPermission(Manifest.permission.READ_CALENDAR)
        // The Instances URI needs the begin and end epoch milliseconds appended as path segments
        // in that order, and the provider returns the instances for that range.
        val uri = CalendarContract.Instances.CONTENT_URI.buildUpon().also {
            ContentUris.appendId(it, query.start.toEpochMilli())
            ContentUris.appendId(it, query.end.toEpochMilli())
        }.build()
        val events = ArrayList<JsonObject>()
        // Sorting by BEGIN ascending is what makes the later take(limit) keep the earliest events.
        context.contentResolver.query(
            uri,
            arrayOf(
                CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.END, CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.EVENT_LOCATION,
                CalendarContract.Instances.DESCRIPTION, CalendarContract.Instances.CALENDAR_DISPLAY_NAME,
            ),
            null, null, CalendarContract.Instances.BEGIN + " ASC",
        )?.use { c ->
            while (c.moveToNext()) {
                val begin = Instant.ofEpochMilli(c.getLong(2))
                val end = Instant.ofEpochMilli(c.getLong(3))
                // Each row is checked again with the query's own overlaps test, and rows that fail
                // are dropped before the limit.
                if (!query.overlaps(begin, end)) continue
                events += buildJsonObject {
                    put("id", c.getLong(0).toString())
                    put("title", c.getString(1).orEmpty())
                    put("start", query.formatInstant(begin))
                    put("end", query.formatInstant(end))
                    // The provider stores all-day as an integer, so any non-zero value means true.
                    put("all_day", c.getInt(4) != 0)
                    // Location and notes are left out when null or empty, while the calendar name
                    // is left out only when null.
                    c.getString(5)?.takeIf { it.isNotEmpty() }?.let { put("location", it) }
                    c.getString(6)?.takeIf { it.isNotEmpty() }?.let { put("notes", it) }
                    c.getString(7)?.let { put("calendar", it) }
                }
            }
        }
        // The limit applies after the overlap filter, so returned_count is at most query.limit.
        val taken = events.take(query.limit)
        return buildJsonObject {
            putJsonArray("events") { taken.forEach { add(it) } }
            put("returned_count", taken.size)
            put("time_zone", query.timeZone)
        }
    }

    /**
     * The Health Connect records of the query's metrics in its range (each read page by page
     * through the client, turned into rows by RecordMapper), written as CSV parts (CsvExporter,
     * 4 MB each) and uploaded as the conversation's attachments (`/workspace/attachments/...`):
     * {"files": [...], "metrics", "rows", "time_zone"}. A metric without its read permission throws
     * SecurityException.
     */
    suspend fun queryHealth(query: DeviceDataInput, client: HealthConnectClient): JsonObject {
        // The granted set is read once and used for every metric.
        val granted = client.permissionController.getGrantedPermissions()
        val rows = ArrayList<HealthCsvRow>()
        for (metric in query.metrics) {
            // An unknown metric name ends the whole call with invalid_metrics, even if earlier
            // metrics already produced rows.
            val (type, kind) = HEALTH_RECORDS[metric] ?: throw IllegalArgumentException("invalid_metrics")
            // The exception message is the metric name, not the permission.
            if (HealthPermission.getReadPermission(type) !in granted) throw SecurityException(metric)
            var page: String? = null
            // The first request has a null page token, and the loop continues until a reply has no
            // next token.
            do {
                val reply = client.readRecords(ReadRecordsRequest(type, TimeRangeFilter.between(query.start, query.end), pageToken = page))
                for (record in reply.records) {
                    val origin = record.metadata.dataOrigin.packageName
                    // Uses the origin app's label, falling back to its package name when the
                    // package cannot be resolved.
                    val source = runCatching {
                        context.packageManager.getApplicationLabel(context.packageManager.getApplicationInfo(origin, 0)).toString()
                    }.getOrDefault(origin)
                    // Each record goes to a RecordMapper built around the shared rows list, with
                    // the metric's kind from HEALTH_RECORDS.
                    RecordMapper(rows, ChunkStartedEvent(metric), source, kind).invoke(record)
                }
                page = reply.pageToken
            } while (page != null)
        }
        // mkdirs makes sure the export directory exists under the cache before any part is
        // written.
        val dir = java.io.File(context.cacheDir, "health-export").apply { mkdirs() }
        // File names start with "health-" and the query start formatted in the query's time zone,
        // and parts are capped at 4 × 1024 × 1024 = 4,194,304 bytes.
        val parts = CsvExporter.write(dir, "health-" + CsvExporter.DATE_FORMATTER.format(query.start.atZone(java.time.ZoneId.of(query.timeZone))), rows, query, 4L * 1024 * 1024)
        val files = CsvExporter.upload(parts, uploads)
        return buildJsonObject {
            putJsonArray("files") { files.forEach { add(it) } }
            putJsonArray("metrics") { query.metrics.forEach { add(JsonPrimitive(it)) } }
            // The total number of rows across all requested metrics.
            put("rows", rows.size)
            put("time_zone", query.timeZone)
        }
    }

    /**
     * workouts and exercise_minutes both read ExerciseSessionRecord but with different kinds, 3
     * and 7, so requesting both reads those records twice. Every kind from 0 to 20 appears exactly
     * once.
     */
    companion object {
        /** Each metric Health Connect can give: its record type and RecordMapper's kind for it. */
        val HEALTH_RECORDS: Map<String, Pair<KClass<out Record>, Int>> = mapOf(
            "steps" to (StepsRecord::class to 0), "vo2_max" to (Vo2MaxRecord::class to 1),
            "active_energy" to (ActiveCaloriesBurnedRecord::class to 2), "workouts" to (ExerciseSessionRecord::class to 3),
            "basal_energy" to (BasalMetabolicRateRecord::class to 4), "distance" to (DistanceRecord::class to 5),
            "flights_climbed" to (FloorsClimbedRecord::class to 6), "exercise_minutes" to (ExerciseSessionRecord::class to 7),
            "water" to (HydrationRecord::class to 8), "dietary_energy" to (NutritionRecord::class to 9),
            "heart_rate" to (HeartRateRecord::class to 10), "heart_rate_variability" to (HeartRateVariabilityRmssdRecord::class to 11),
            "resting_heart_rate" to (RestingHeartRateRecord::class to 12), "respiratory_rate" to (RespiratoryRateRecord::class to 13),
            "oxygen_saturation" to (OxygenSaturationRecord::class to 14), "body_fat_percentage" to (BodyFatRecord::class to 15),
            "walking_speed" to (SpeedRecord::class to 16), "blood_pressure" to (BloodPressureRecord::class to 17),
            "blood_glucose" to (BloodGlucoseRecord::class to 18), "body_mass" to (WeightRecord::class to 19),
            "body_temperature" to (BodyTemperatureRecord::class to 20),
        )
    }
}
