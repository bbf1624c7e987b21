/*
 * Supports the Rewind native bridge: it checks the signed-in account, posts a status notification,
 * normalizes text and validates UUIDs, shrinks JSON output to fit 256 KiB, resets the live
 * recorder service for a new session, prunes batch cache files and encodes PCM to AAC. The work is
 * split into internal objects that hold no state of their own. They read shared state from
 * EchoSessionManager, EchoRecordingService.instanceRef and BatchStore.activeDirs, and EchoUtils
 * re-exports two of them as static methods.
 */
package app.rewind

import ai.impo.android.R
import ai.impo.nativebridge.EchoRecordingService
import android.app.PendingIntent
import android.content.Context
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import java.io.File
import java.text.Normalizer
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

internal object NativeBridgeStatus {
    /**
     * No session gives signedOut, a session whose accountId equals the argument gives sameAccount,
     * and any other session gives otherAccount.
     */
    fun accountStatus(requestedAccountId: String): String {
        val session = EchoSessionManager.currentSession()
        return when {
            session == null -> "signedOut"
            session.accountId == requestedAccountId -> "sameAccount"
            else -> "otherAccount"
        }
    }
    fun showStoppedNotification(context: Context, title: String, message: String) {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return
        // Tapping opens the app's launch activity; if the package has none, the intent is null and
        // the notification gets no content intent.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val pendingIntent = intent?.let {
            PendingIntent.getActivity(
                context,
                3,
                it,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
        }
        val notification = NotificationCompat.Builder(context, "echo_stopped").apply {
            setSmallIcon(R.drawable.rewind_mark)
            setContentTitle(title)
            setContentText(message)
            setStyle(
                NotificationCompat.BigTextStyle().bigText(message),
            )
            setContentIntent(pendingIntent)
            setAutoCancel(true)
            setCategory("status")
        }.build()
        try {
            // With a null tag and a fixed id, each call replaces the previous notification instead
            // of adding another.
            manager.notify(null, 2402, notification)
        } catch (_: SecurityException) {
            // Posting may be denied at runtime; ignore it.
        }
    }
}

internal object NativeBridgeText {
    /**
     * NFD splits accented letters into a base letter plus combining marks, the pattern drops the
     * marks, and the root locale keeps lowercasing independent of device language, so Café becomes
     * cafe.
     */
    fun stripDiacritics(value: String): String {
        val diacritics = Pattern.compile("\\p{M}+")
        val decomposed = Normalizer.normalize(value, Normalizer.Form.NFD)
        return diacritics.matcher(decomposed).replaceAll("").lowercase(Locale.ROOT)
    }

    /**
     * Appends the numeric value of each decimal digit, including digits from other scripts, and
     * drops everything else, so a1-b2 gives 12.
     */
    fun extractDigits(value: String): String =
        buildString { value.forEach { char -> char.digitToIntOrNull()?.let { append(it) } } }

    /**
     * fromString accepts variants such as uppercase hex, but toString prints the canonical
     * lowercase form, so any input that does not round-trip unchanged fails require; unparseable
     * input throws from fromString itself.
     */
    fun requireUuid(value: String) {
        require(UUID.fromString(value).toString() == value)
    }

    /**
     * Escalates step by step and returns at the first size check that passes: it marks the output
     * truncated, cuts event notes to 300 chars, caps attendees at 10 and cuts reminder notes, then
     * drops trailing items from events, reminders and contacts in that order.
     */
    fun trimOutput(output: JsonObject): JsonObject {
        if (output.fitsSizeLimit()) return output
        var current = JsonObject(output + ("truncated" to JsonPrimitive(true)))
        (current["events"] as? JsonArray)?.let { events ->
            val next = JsonObject(
                current + mapOf(
                    "events" to JsonArray(events.map { it.jsonObject.truncateNotes() }),
                    "text_fields_truncated" to JsonPrimitive(true),
                ),
            )
            if (next.fitsSizeLimit()) return next
            val trimmedEvents = (next["events"] as JsonArray).map { item ->
                val attendees = item.jsonObject["attendees"] as? JsonArray
                if (attendees != null && attendees.size > 10) JsonObject(item.jsonObject + ("attendees" to JsonArray(attendees.take(10))))
                else item
            }
            current = JsonObject(next + ("events" to JsonArray(trimmedEvents)))
        }
        (current["reminders"] as? JsonArray)?.let { reminders ->
            current = JsonObject(current + ("reminders" to JsonArray(reminders.map { it.jsonObject.truncateNotes() })))
        }
        // returned_count is shared by all three fields, so when several lists are cut it ends up
        // holding the count of the last one.
        for (field in listOf("events", "reminders", "contacts")) {
            if (current.fitsSizeLimit()) return current
            val values = (current[field] as? JsonArray)?.toList() ?: continue
            // Binary search for the largest prefix that still fits.
            var low = 0
            var high = values.size
            var best = 0
            // Searches prefix lengths 0..size, with an empty list as the fallback. For 5 items
            // where 3 fit: mid 2 fits (best 2), mid 4 fails (high 3), mid 3 fits (best 3, low 4),
            // and the loop ends with best 3.
            while (low <= high) {
                val mid = (high - low) / 2 + low
                val taken = values.take(mid)
                if (JsonObject(current + mapOf(field to JsonArray(taken), "returned_count" to JsonPrimitive(taken.size))).fitsSizeLimit()) {
                    low = mid + 1
                    best = mid
                } else {
                    high = mid - 1
                }
            }
            val taken = values.take(best)
            current = JsonObject(current + mapOf(field to JsonArray(taken), "returned_count" to JsonPrimitive(taken.size)))
        }
        if (current.fitsSizeLimit()) return current
        require(current.fitsSizeLimit()) { "native_output_too_large" }
        return current
    }
    private fun JsonObject.truncateNotes(): JsonObject {
        // Only string notes longer than 300 characters are cut; missing or non-string notes leave
        // the object unchanged.
        val notes = (this["notes"] as? JsonPrimitive)?.takeIf { it.isString }
        return if (notes != null && notes.content.length > 300) JsonObject(this + ("notes" to JsonPrimitive(notes.content.take(300)))) else this
    }
    /**
     * Compares UTF-8 bytes of the serialized JSON, not characters, against 262144.
     */
    private fun JsonObject.fitsSizeLimit(): Boolean = toString().toByteArray().size <= 256 * 1024
}

internal object NativeBridgeService {
    fun dispatchToService(text: String): Boolean {
        // Returns false with no side effects when no live service instance can be obtained.
        val service = EchoRecordingService.instanceRef?.get() ?: return false
        // Read on the caller's thread before launching, so the service gets the threshold of the
        // session current at dispatch; null without a session.
        val silenceThresholdDbfs = EchoSessionManager.currentSession()?.settings?.silenceThresholdDbfs
        // The reset runs later in the service's scope, so true only means it was scheduled.
        service.scope.launch {
            service.pendingText = text
            if (service.recorder == null) service.updateNotification()
            service.stopping = false
            service.sessionId = "pending-${UUID.randomUUID()}"
            service.chunkIndex = 0
            service.silenceThresholdDbfs = silenceThresholdDbfs
            service.uploadedChunks = 0
            service.failedChunks = 0
        }
        return true
    }
}

internal object NativeBridgeCache {
    /**
     * Synchronized so two cleanups cannot delete in the same tree at once. Each entry of each
     * batch directory whose path is not in activeDirs is deleted and counted, and a batch
     * directory left empty is removed but not counted.
     */
    fun deleteUnlistedFiles(root: File): Int = synchronized(this) {
        var deleted = 0
        root.listFiles().orEmpty().forEach { batchDir ->
            batchDir.listFiles().orEmpty().forEach { file ->
                if (file.absolutePath !in BatchStore.activeDirs) { file.deleteRecursively(); deleted++ }
            }
            if (batchDir.listFiles().isNullOrEmpty()) batchDir.deleteRecursively()
        }
        deleted
    }

    fun encodeAacFile(outputFile: File, pcm: ByteArray): ByteArray {
        // Expects 16-bit mono PCM at two bytes per sample, so empty or odd-length input is
        // rejected.
        require(pcm.isNotEmpty() && pcm.size % 2 == 0)
        val block = 2048
        // Pad to whole blocks, plus one extra block of silence.
        val source = pcm.copyOf(pcm.size + (block - pcm.size % block) % block + block)
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16_000, 1).apply {
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            setInteger(MediaFormat.KEY_BIT_RATE, 24_000)
        }
        // The file is only scratch space: finally deletes it again, and the caller receives its
        // bytes.
        outputFile.delete()
        val codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
        var muxer: MediaMuxer? = null; var input = 0; var track = -1; var frames = 0
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE); codec.start()
            muxer = MediaMuxer(outputFile.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val info = MediaCodec.BufferInfo(); var eos = false; val deadline = System.currentTimeMillis() + 20_000
            // Input and output alternate with 10 ms waits until end of stream or a 20-second
            // deadline.
            while (System.currentTimeMillis() < deadline) {
                if (!eos) codec.dequeueInputBuffer(10_000).takeIf { it >= 0 }?.let { index ->
                    val buffer = checkNotNull(codec.getInputBuffer(index))
                    buffer.clear(); val chunk = minOf((buffer.remaining() / 2) * 2, source.size - input)
                    buffer.put(source, input, chunk)
                    // The timestamp is bytes / 2 samples at 16000 Hz in microseconds, so 32000
                    // bytes gives 1,000,000. The buffer holding the last byte carries end of
                    // stream.
                    codec.queueInputBuffer(index, 0, chunk, input.toLong() / 2L * 1_000_000 / 16_000, if (input + chunk == source.size) MediaCodec.BUFFER_FLAG_END_OF_STREAM.also { eos = true } else 0)
                    input += chunk
                }
                val output = codec.dequeueOutputBuffer(info, 10_000)
                // The track can only be added, and the muxer started, once the encoder reports its
                // output format.
                if (output == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) { check(track < 0) { "The AAC encoder changed format twice" }; track = muxer.addTrack(codec.outputFormat); muxer.start() }
                else if (output >= 0) {
                    val buffer = checkNotNull(codec.getOutputBuffer(output))
                    // Config and empty buffers are not written as samples; the muxer takes codec
                    // config from the track format.
                    if (info.size > 0 && (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        check(track >= 0) { "AAC frames before the format" }
                        buffer.position(info.offset); buffer.limit(info.offset + info.size)
                        muxer.writeSampleData(track, buffer, info); frames++
                    }
                    codec.releaseOutputBuffer(output, false)
                    // The muxer must stop to finalize the MP4 before the file is read back.
                    if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) { check(frames > 0) { "The AAC encoder wrote no audio" }; muxer.stop(); return outputFile.readBytes() }
                }
            }
            error("The AAC encoder stalled")
        } finally { runCatching { codec.stop() }; codec.release(); runCatching { muxer?.release() }; outputFile.delete() }
    }
}

/**
 * The Rewind bridge's helpers under the name other files call them by; an instance serves as a
 * lock (BatchStore's).
 */
class EchoUtils {
    companion object {
        /** Throws IllegalArgumentException unless [value] is a canonical lowercase UUID. */
        @JvmStatic
        fun requireUuid(value: String) = NativeBridgeText.requireUuid(value)

        /** Hands [text] to the running recorder service; false when none is running. */
        @JvmStatic
        fun dispatchToService(text: String): Boolean = NativeBridgeService.dispatchToService(text)
    }
}
