package app.rewind

import app.model2.ApiClient2
import app.model2.AudioItem
import app.model2.SealedBatch
import java.io.File
import java.time.Instant
import java.util.Base64
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Moves one Rewind session's audio to the server: each finished speech segment is sealed as a
 * batch in [store] (AAC in a SealedBatch of one item, numbered in [streamId]), and the batches
 * waiting there are sent through listening/uploads and removed once the server's receipt is in.
 */
internal class RewindUploader(
    internal val store: BatchStore,
    private val client: ApiClient2,
    val streamId: String = UUID.randomUUID().toString(),
) {
    private var sequence = 0

    /** Batches that reached the server, and batches the server refused for good (dropped). */
    @Volatile
    var uploaded = 0
        private set

    @Volatile
    var rejected = 0
        private set

    /**
     * Seals 16-bit mono PCM at 16 kHz that started at [startedAt] as the next batch. Returns its
     * id.
     */
    fun sealPcm(pcm: ByteArray, startedAt: Instant): String {
        val batchId = UUID.randomUUID().toString()
        val endedAt = startedAt.plusMillis(pcm.size / 2 * 1000L / 16_000)
        val aac = NativeBridgeCache.encodeAacFile(store.encodingFile(batchId), pcm)
        val item = AudioItem(
            segmentId = UUID.randomUUID().toString(),
            startedAt = startedAt.toString(),
            endedAt = endedAt.toString(),
            mimeType = "audio/mp4",
            audio = Base64.getEncoder().encodeToString(aac),
        )
        val batch = SealedBatch(batchId, streamId, ++sequence, store.sessionId, listOf(item))
        val file = store.batchFile(batchId)
        val partial = File(file.parentFile, "$batchId.partial")
        // Written aside and renamed, so a batch file is never seen half written.
        partial.writeText(EchoJson.codec.encodeToString(SealedBatch.serializer(), batch))
        check(partial.renameTo(file)) { "Could not seal batch" }
        return batchId
    }

    /**
     * Sends the waiting batches once, oldest first. A batch the server refuses for good
     * (UploadErrors.isPermanentFailure) is dropped; any other failure ends the pass, or with
     * [skipFailed] only skips that batch. True when nothing is left waiting.
     */
    suspend fun iterate(skipFailed: Boolean): Boolean {
        val iterator = store.batchIds().iterator()
        var complete = true
        while (iterator.hasNext()) {
            val batchId = iterator.next()
            val pending = try {
                store.readBatch(batchId)
            } catch (e: IllegalArgumentException) {
                // A batch file that doesn't read back (cut short, or not a batch) can't be sent.
                store.batchFile(batchId).delete()
                rejected++
                EchoSessionManager.log(5, "rewind_batch_unreadable", e.javaClass.name)
                continue
            }
            try {
                store.acknowledge(UploadErrors.awaitUploadReceipt(client, pending))
                uploaded++
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (UploadErrors.isPermanentFailure(e)) {
                    // The server refused it for good; it will never go through.
                    store.batchFile(batchId).delete()
                    rejected++
                    EchoSessionManager.log(5, "rewind_batch_dropped", UploadErrors.describeFailure(e))
                    continue
                }
                EchoSessionManager.log(4, "rewind_upload_failed", UploadErrors.describeFailure(e))
                complete = false
                if (!skipFailed) return false
            }
        }
        return complete && store.batchIds().isEmpty()
    }

    /**
     * Sends the waiting batches, trying again after 1, 2, 5, 10 and 30 seconds while some fail.
     * True when all went.
     */
    suspend fun drainBatches(): Boolean {
        for (attempt in 0..RETRY_DELAYS_MS.size) {
            if (iterate(false)) return true
            if (attempt < RETRY_DELAYS_MS.size) delay(RETRY_DELAYS_MS[attempt])
        }
        return false
    }

    /** Batches still waiting. */
    fun pendingCount(): Int = store.batchIds().size

    private companion object {
        val RETRY_DELAYS_MS = longArrayOf(1_000L, 2_000L, 5_000L, 10_000L, 30_000L)
    }
}
