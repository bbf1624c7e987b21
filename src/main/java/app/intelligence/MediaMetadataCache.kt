/*
 * Keeps per-file metadata entries in a compact binary file and schedules background work with
 * WorkManager. `loadEntries` and `saveEntries` read and write the same record layout, including a
 * per-record flag byte that marks which optional fields follow, so the two must change together.
 * Any read failure turns into an empty map, so the caller rebuilds the cache instead of failing.
 * The two scheduling methods use the identifier as both the unique work name and the tag, so later
 * calls with the same identifier act on the same queued work.
 */
package app.intelligence

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.state.StateHolder
import com.cyvidex.intelligence.CyviDexIndexingWorker
import com.cyvidex.intelligence.CyviDexUpdateWorker
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.time.Instant
import java.util.concurrent.TimeUnit

/**
 * `source` is untyped, and each method casts it to the type it needs: `Context` for scheduling,
 * `File` for the cache and `String` for logging. The object has to be built with the kind of
 * source the called method expects, or the cast throws `ClassCastException`.
 */
class MediaMetadataCache(val source: Any) {
    /**
     * Stores the application context, so holding this object does not keep a shorter-lived context
     * alive.
     */
    constructor(context: Context) : this(context.applicationContext as Any)

    constructor() : this(StateHolder(TimeState().apply { instant = Instant.EPOCH }))

    /**
     * Logs at priority 6 with `source` as the tag, which requires `source` to be a `String`.
     */
    fun log(message: String) {
        app.intelligence.log(
            6, // error
            source as String,
            message,
        )
    }

    fun loadEntries(): Map<String, FileEntry> {
        // A missing file is the normal first-run case and gives an empty mutable map without
        // logging.
        val file = source as File
        if (!file.exists())
            return HashMap()
        return runCatching {
            // Reads fields in exactly the order `saveEntries` writes them: magic, version, count,
            // then per entry the identifier, modified, size, flag byte and optional values.
            DataInputStream(BufferedInputStream(FileInputStream(file), 8192)).use { stream ->
                require(stream.readInt() == MAGIC) { "not a media metadata cache" }
                require(stream.readInt() == VERSION) { "unknown cache version" }
                // The map is sized at twice the count up front. A negative or corrupt count
                // throws, and `getOrElse` catches that below.
                val count = stream.readInt()
                HashMap<String, FileEntry>(count * 2).also { entries ->
                    repeat(count) {
                        val identifier = stream.readUTF()
                        val modified = stream.readLong()
                        val size = stream.readLong()
                        val flags = stream.readByte().toInt()
                        // Bit 1 covers both coordinates, which are written and read as a pair. Two
                        // doubles follow only when it is set.
                        val latitude = (if ((flags and 1) != 0) stream.readDouble() else null)
                        val longitude = (if ((flags and 1) != 0) stream.readDouble() else null)
                        val horizontalAccuracy = (if ((flags and 2) != 0) stream.readDouble() else null)
                        // The optional values must be read in this order, coordinates, accuracy
                        // and then captured, to stay aligned with the written bytes. Bits 4 and 8
                        // carry booleans and have no payload.
                        val captured = (if ((flags and 16) != 0) stream.readLong() else null)
                        entries[identifier] =
                            FileEntry(modified, size, latitude, longitude, horizontalAccuracy, (flags and 4) != 0, (flags and 8) != 0, captured)
                    }
                }
            }
        }.getOrElse {
            // Any failure, including a bad magic or version, truncation or a count that is too
            // large, is logged as a warning and replaced by an empty map, so the whole cache is
            // rebuilt rather than partly trusted.
            app.intelligence.log(
                5, // warning
                AppUtils.indexTag.source as String,
                "media metadata cache unreadable, rebuilding: ${it.message}",
            )
            HashMap()
        }
    }

    /**
     * `identifier` names the unique work and its tag, while `updateIdentifier` is what the worker
     * receives as input.
     */
    fun enqueueIndexing(identifier: String, updateIdentifier: String, title: String?, subtitle: String?) {
        // The request asks to run expedited, but runs as normal work once the expedited quota is
        // used up instead of failing.
        val work = OneTimeWorkRequestBuilder<CyviDexIndexingWorker>()
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setInputData(
                workDataOf(
                    "cyvidex.identifier" to updateIdentifier,
                    "cyvidex.title" to title,
                    "cyvidex.subtitle" to subtitle,
                ),
            )
            .addTag(identifier)
            .build()
        // `KEEP` ignores this request while work with the same name is still pending or running,
        // so repeated calls do not stack up.
        WorkManager.getInstance(source as Context).enqueueUniqueWork(identifier, ExistingWorkPolicy.KEEP, work)
    }

    /**
     * The whole file image is built in memory first, so nothing reaches the file unless every
     * entry encoded without error.
     */
    @Throws(IOException::class)
    fun saveEntries(entries: Map<String, FileEntry>) {
        val file = source as File
        val buffer = ByteArrayOutputStream()
        DataOutputStream(buffer).use { stream ->
            stream.writeInt(MAGIC)
            stream.writeInt(VERSION)
            stream.writeInt(entries.size)
            // Entries are written in the order given by `ItemComparatorFactory(11)`, not in the
            // map's own iteration order.
            entries.entries.sortedWith(ItemComparatorFactory(11)).forEach {
                val identifier = it.key
                val entry = it.value
                stream.writeUTF(identifier)
                stream.writeLong(entry.modified)
                stream.writeLong(entry.size)
                val latitude = entry.latitude
                val longitude = entry.longitude
                val horizontalAccuracy = entry.horizontalAccuracy
                val captured = entry.captured
                // one bit per optional field or boolean, read back in loadEntries
                val flags = (if (latitude != null && longitude != null) 1 else 0) or
                        (if (horizontalAccuracy != null) 2 else 0) or
                        (if (entry.frontCamera) 4 else 0) or
                        (if (entry.locationRead) 8 else 0) or
                        (if (captured != null) 16 else 0)
                stream.writeByte(flags)
                if (latitude != null && longitude != null) {
                    stream.writeDouble(latitude)
                    stream.writeDouble(longitude)
                }
                if (horizontalAccuracy != null)
                    stream.writeDouble(horizontalAccuracy)
                if (captured != null)
                    stream.writeLong(captured)
            }
        }
        val data = buffer.toByteArray()
        // Hands the complete byte array to `AppUtils.atomicWriteFile` in a single call.
        AppUtils.atomicWriteFile(file, data)
    }

    fun schedulePeriodicUpdate(identifier: String) {
        // The work repeats every 6 hours, only while charging and idle, with the first run delayed
        // by 900 s (15 minutes).
        val work = PeriodicWorkRequestBuilder<CyviDexUpdateWorker>(6L, TimeUnit.HOURS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiresCharging(true)
                    .setRequiresDeviceIdle(true)
                    .build(),
            )
            .setInitialDelay(900L, TimeUnit.SECONDS)
            .setInputData(workDataOf("cyvidex.identifier" to identifier))
            .addTag(identifier)
            .build()
        // `UPDATE` keeps one periodic job per identifier and applies this request's settings to an
        // existing one rather than adding a second.
        WorkManager.getInstance(source as Context).enqueueUniquePeriodicWork(identifier, ExistingPeriodicWorkPolicy.UPDATE, work)
    }

    companion object {
        /**
         * Both constants are checked on load. A file with either value different is treated as
         * unreadable and rebuilt.
         */
        private const val MAGIC = 1347177795
        private const val VERSION = 2
    }
}
