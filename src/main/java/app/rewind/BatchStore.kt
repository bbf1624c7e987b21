/*
 * Stores sealed upload batches as JSON files in one directory per account and session, and turns
 * them back into upload payloads. readBatch loads a batch file, checks its size and shape, and
 * builds an UploadManifest from it; acknowledge deletes that file once a matching accepted receipt
 * arrives. batchIds lists the waiting batches, and purgeAndCount counts and then removes the whole
 * directory. acknowledge, readBatch, batchIds and purgeAndCount are synchronized on the store
 * instance, and purgeAndCount also takes the shared companion lock.
 */
package app.rewind

import app.model2.BatchReceipt
import app.model2.ManifestBatch
import app.model2.ManifestItem
import app.model2.SealedBatch
import app.model2.UploadManifest
import mathutil.CodeApi
import java.io.File
import java.util.Base64

internal class BatchStore(parent: File, val accountId: String, val sessionId: String) {
  var purging = false

  /**
   * The session id is checked before it becomes a path component, and mkdirs runs at construction
   * so later listings and reads find the directory.
   */
  private val directory =
    File(CodeApi.accountDirectory(parent, accountId), sessionId.also { EchoUtils.requireUuid(it) }).apply { mkdirs() }

  @Synchronized
  fun acknowledge(receipt: BatchReceipt) {
    val file = batchFile(receipt.batchId)
    // If there is no file, for example because the batch was already acknowledged, the receipt is
    // ignored.
    if (file.exists()) {
      val sealed = EchoJson.codec.decodeFromString(SealedBatch.serializer(), file.readText(Charsets.UTF_8))
      // All four fields must match the stored batch; on any mismatch an IllegalArgumentException
      // is thrown and the file is kept.
      require(
        receipt.status == "accepted" &&
          receipt.batchId == sealed.batchId &&
          receipt.streamId == sealed.streamId &&
          receipt.sequence == sealed.sequence,
      ) { "Mismatched receipt" }
      file.delete()
    }
  }

  fun batchFile(batchId: String): File {
    EchoUtils.requireUuid(batchId)
    return File(directory, "$batchId.batch.json")
  }

  fun captureFile(captureId: String): File {
    EchoUtils.requireUuid(captureId)
    return File(directory, "$captureId.capture.json")
  }

  fun encodingFile(batchId: String): File {
    EchoUtils.requireUuid(batchId)
    return File(directory, "$batchId.encoding")
  }

  @Synchronized
  fun purgeAndCount(): Int {
    purging = true
    // Counting happens before deletion. Only batch files and .pcm files of at least 2 bytes are
    // counted, so a 1-byte .pcm file does not add to the total.
    val count = directory.listFiles().orEmpty().count { it.name.endsWith(".batch.json") || (it.name.endsWith(".pcm") && it.length() >= 2) }
    // This lock is shared by every store, so changes to activeDirs from different stores do not
    // interleave.
    synchronized(lock) {
      directory.deleteRecursively()
      activeDirs -= directory.absolutePath
    }
    return count
  }

  @Synchronized
  fun readBatch(batchId: String): PendingAudio {
    val file = batchFile(batchId)
    val size = file.length()
    // The length is bounded before reading so an oversized file is never loaded. The byte count is
    // checked again after reading because the file can change between the two steps.
    require(size in 1L..1_500_000L) { "Failed requirement." }
    val sealedBytes = file.readBytes()
    require(sealedBytes.size <= 1_500_000) { "Failed requirement." }
    val sealed = EchoJson.codec.decodeFromString(SealedBatch.serializer(), String(sealedBytes, Charsets.UTF_8))
    // The file name must match the batch id stored inside it. There must be 1 to 16 items and a
    // positive sequence.
    require(file == batchFile(sealed.batchId) && sealed.items.size in 1..16 && sealed.sequence > 0)
    // audioBytes is the decoded length, so base64 "AAAA" counts as 3 bytes. Input that is not
    // valid base64 makes decode throw.
    val items = sealed.items.map {
      ManifestItem(
        audioBytes = Base64.getDecoder().decode(it.audio).size,
        segmentId = it.segmentId,
        startedAt = it.startedAt,
        endedAt = it.endedAt,
        mimeType = it.mimeType,
        locations = it.locations,
      )
    }
    // Total decoded audio across all items may not exceed 1,048,576 bytes.
    require(items.sumOf { it.audioBytes } <= 1_048_576)
    // The hash and length are taken over the exact file bytes, so they describe the sealedBytes
    // that PendingAudio carries.
    val manifest = UploadManifest(
      batch = ManifestBatch(
        batchId = sealed.batchId,
        streamId = sealed.streamId,
        sequence = sealed.sequence,
        sessionId = sealed.sessionId,
        items = items,
      ),
      sha256 = CodeApi.sha256Hex(sealedBytes),
      byteLength = sealedBytes.size,
    )
    return PendingAudio(accountId, manifest, sealedBytes)
  }

  /** Ids of the sealed batches waiting here, oldest first. */
  @Synchronized
  fun batchIds(): List<String> =
    directory.listFiles().orEmpty()
      .filter { it.name.endsWith(".batch.json") }
      .sortedWith(compareBy<File>({ it.lastModified() }, { it.name }))
      .map { it.name.removeSuffix(".batch.json") }

  companion object {
    private val lock = EchoUtils()
    /**
     * Keyed by absolute directory path and guarded by lock.
     */
    internal val activeDirs = HashSet<String>()
  }
}
