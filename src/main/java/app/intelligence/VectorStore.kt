/*
 * Stores image vectors on disk as parallel, row-aligned files. Row i of vectors.f16, row i of
 * image-hubness.f32 and entry i of ids.json all belong to the same asset. receipt.json records the
 * row count and the model identity the rows were written for. Construction trims the files to the
 * rows they agree on, dropping all rows when the receipt names another model, and then maps
 * vectors.f16 read-only for getVector. removeAssets and upsert rebuild every file under lock, drop
 * the mapping before overwriting vectors.f16, rewrite the receipt and map the file again.
 */
package app.intelligence

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.time.Instant
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

// Each row of vectors.f16 holds 768 half-precision values (1536 bytes);
// image-hubness.f32 holds one 4-byte float per row.
internal class VectorStore(
  private val directory: File,
  private val modelIdentity: String,
) {
  /**
   * It must be reentrant because upsert calls removeAssets while already holding it. It guards
   * removeAssets, upsert and getVector, but init runs without it.
   */
  val lock = ReentrantLock()
  /**
   * List order defines row numbers, so indexById and hubness must be rebuilt whenever this list
   * changes.
   */
  var assetIds: MutableList<String> = ArrayList()
  private var indexById = HashMap<String, Int>()
  /**
   * Holds one value per row, in the same order as assetIds.
   */
  var hubness = FloatArray(0)
  /**
   * Little-endian read-only mapping of vectors.f16. It is null when the store is empty or mapping
   * failed, and getVector then returns null.
   */
  var mappedVectors: ByteBuffer? = null

  init {
    // isDirectory is checked again after mkdirs fails, so a directory created by someone else in
    // between is accepted.
    if (!directory.isDirectory && !directory.mkdirs() && !directory.isDirectory) {
      throw IOException("could not create $directory")
    }
    // A missing or unparsable ids.json yields an empty list, not an error. The trimming below then
    // cuts both data files to zero rows.
    assetIds =
      (try {
        val file = File(directory, "ids.json")
        if (file.isFile)
          ValueCodec.JSON_FORMAT.decodeFromString<List<String>>(file.readText())
        else null
      } catch (e: Exception) {
        null
      })?.toMutableList() ?: arrayListOf()

    val vectorsSize = vectorsFile().run { if (isFile) length() else 0L }
    val hubnessBytes =
      runCatching { File(directory, "image-hubness.f32").readBytes() }.getOrDefault(ByteArray(0))
    // Integer division drops a partial trailing row. For example, 10 ids, 15460 vector bytes (10
    // rows) and 36 hubness bytes (9 rows) give writtenRows = 9.
    val rowsByVectors = vectorsSize / 1536L
    val rowsByHubness = hubnessBytes.size / 4
    val writtenRows = minOf(assetIds.size.toLong(), minOf(rowsByVectors, rowsByHubness.toLong())).toInt()

    val receipt =
      try {
        File(directory, "receipt.json").takeIf { it.isFile }
          ?.let { ValueCodec.JSON_FORMAT.decodeFromString(Receipt.serializer(), it.readText()) }
      } catch (e: Exception) {
        null
      }
    // Rows written for another model are discarded.
    val modelMatches = receipt == null || receipt.modelIdentity == modelIdentity
    val consistentRows =
      if (modelMatches) writtenRows else 0
    // Truncate the ids and both data files to the rows all three agree on.
    if (consistentRows != assetIds.size ||
      vectorsSize != consistentRows.toLong() * 1536L ||
      hubnessBytes.size != consistentRows * 4
    ) {
      // Continuing the example, ids are cut to 9 entries, vectors.f16 to 13824 bytes and
      // image-hubness.f32 to 36 bytes, and ids.json is rewritten.
      assetIds = assetIds.subList(0, consistentRows).toMutableList()
      resizeFile(vectorsFile(), consistentRows.toLong() * 1536)
      resizeFile(File(directory, "image-hubness.f32"), consistentRows.toLong() * 4)
      AppUtils.atomicWriteFile(
        File(directory, "ids.json"),
        AppUtils.prettyPrintJson(ValueCodec.JSON_FORMAT.encodeToString(assetIds)).toByteArray(),
      )
    }
    // Uses the bytes read before trimming, cut to consistentRows * 4, so hubness ends up with
    // exactly one value per kept row.
    hubness = HalfFloats.bytesToFloats(hubnessBytes.copyOf(minOf(hubnessBytes.size, consistentRows * 4)))
    indexById = HashMap(assetIds.mapIndexed { index, id -> id to index }.toMap())
    mapVectors()
    // The receipt is rewritten on every open with the current modelIdentity. A later open with a
    // different model will then discard these rows.
    writeReceipt()
  }

  private fun vectorsFile(): File = File(directory, "vectors.f16")

  private fun mapVectors() {
    mappedVectors =
      if (assetIds.isEmpty()) {
        null
      } else {
        // Any failure to open or map the file leaves mappedVectors null instead of throwing.
        runCatching {
          // The mapping stays valid after use closes the file and its channel, because a
          // FileChannel mapping outlives the channel that made it.
          RandomAccessFile(vectorsFile(), "r").use { file ->
            file.channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length())
              .order(ByteOrder.LITTLE_ENDIAN)
          }
        }.getOrNull()
      }
  }

  /**
   * Rebuilds the store without the given ids. Unknown ids are ignored, and if none of them is
   * stored the call returns without touching any file.
   */
  fun removeAssets(assetIDs: Set<String>): Unit = lock.withLock {
    if (assetIDs.isEmpty() || assetIDs.none { indexById.containsKey(it) }) return
    val source = mappedVectors
    val vectorBytes = ByteArrayOutputStream()
    val scratch = ByteArray(1536)
    val retainedIds = mutableListOf<String>()
    val retainedHubness = mutableListOf<Float>()
    assetIds.forEachIndexed { index, id ->
      if (id !in assetIDs) {
        // A kept row with no mapping, or whose bytes lie past the end of the mapping, is written
        // as 1536 zero bytes so that later rows stay aligned with their ids.
        if (source != null && (index + 1) * scratch.size <= source.capacity()) {
          // duplicate() gives an independent position, so the position of the shared mapping never
          // moves.
          source.duplicate().apply { position(index * scratch.size) }.get(scratch)
          vectorBytes.write(scratch)
        } else {
          vectorBytes.write(ByteArray(scratch.size))
        }
        retainedIds += id
        retainedHubness += hubness[index]
      }
    }
    // The old mapping is dropped before vectors.f16 is replaced, and the new file is mapped again
    // at the end.
    mappedVectors = null
    AppUtils.atomicWriteFile(vectorsFile(), vectorBytes.toByteArray())
    this.assetIds = retainedIds.toMutableList()
    hubness = retainedHubness.toFloatArray()
    indexById = HashMap(this.assetIds.mapIndexed { index, id -> id to index }.toMap())
    AppUtils.atomicWriteFile(File(directory, "image-hubness.f32"), HalfFloats.floatsToBytes(hubness))
    AppUtils.atomicWriteFile(
      File(directory, "ids.json"),
      AppUtils.prettyPrintJson(ValueCodec.JSON_FORMAT.encodeToString(this.assetIds)).toByteArray(),
    )
    writeReceipt()
    mapVectors()
  }

  /**
   * Stores the image vectors (768 floats each) and hubness of [rows]: an asset already present is
   * replaced, new ones are appended, and the ids, hubness and vector files are rewritten.
   */
  fun upsert(rows: List<Triple<String, FloatArray, Float>>): Unit = lock.withLock {
    if (rows.isEmpty()) return
    // Removing the ids first means a replaced asset moves to the end, after the untouched rows,
    // instead of keeping its old row.
    removeAssets(rows.mapTo(HashSet()) { it.first })
    val source = mappedVectors
    val vectorBytes = ByteArrayOutputStream()
    if (source != null) {
      val existing = ByteArray(assetIds.size * 1536)
      // If the mapping holds fewer than assetIds.size rows, the missing tail of existing stays
      // zero-filled.
      source.duplicate().apply { position(0) }.get(existing, 0, minOf(existing.size, source.capacity()))
      vectorBytes.write(existing)
    }
    for ((_, vector, _) in rows) {
      // Each vector is fitted to 768 values: a 512-value vector gets 256 trailing zeros, and
      // values past index 767 are dropped.
      vectorBytes.write(HalfFloats.floatsToHalfBytes(FloatArray(768) { if (it < vector.size) vector[it] else 0f }))
    }
    mappedVectors = null
    AppUtils.atomicWriteFile(vectorsFile(), vectorBytes.toByteArray())
    // If rows repeats an id, both rows are appended, and indexById maps that id to the later row.
    assetIds = (assetIds + rows.map { it.first }).toMutableList()
    hubness = hubness + rows.map { it.third }.toFloatArray()
    indexById = HashMap(assetIds.mapIndexed { index, id -> id to index }.toMap())
    AppUtils.atomicWriteFile(File(directory, "image-hubness.f32"), HalfFloats.floatsToBytes(hubness))
    AppUtils.atomicWriteFile(
      File(directory, "ids.json"),
      AppUtils.prettyPrintJson(ValueCodec.JSON_FORMAT.encodeToString(assetIds)).toByteArray(),
    )
    writeReceipt()
    mapVectors()
  }

  /**
   * Returns null for an unknown id or when there is no mapping. Otherwise it decodes the 1536
   * bytes starting at row * 1536; for example, row 3 starts at byte 4608.
   */
  fun getVector(assetID: String): FloatArray? = lock.withLock {
    val row = indexById[assetID] ?: return@withLock null
    val source = mappedVectors ?: return@withLock null
    val bytes = ByteArray(1536)
    source.duplicate().apply { position(row * bytes.size) }.get(bytes)
    HalfFloats.fromHalfBytes(bytes)
  }

  /**
   * The modelIdentity stored in receipt.json is what init compares on the next open to decide
   * whether the rows are kept.
   */
  private fun writeReceipt() {
    val size = assetIds.size
    val timestamp = Instant.now().toString()
    val model = modelIdentity
    AppUtils.atomicWriteFile(
      File(directory, "receipt.json"),
      AppUtils.prettyPrintJson(
        ValueCodec.JSON_FORMAT.encodeToString(
          Receipt(
            rows = size,
            dimension = 768,
            format = "float16",
            modelIdentity = model,
            updatedAt = timestamp,
          )
        )
      ).toByteArray(),
    )
    // image-hubness.json records a fixed recipe name together with the current row count, written
    // as a string.
    AppUtils.atomicWriteFile(
      File(directory, "image-hubness.json"),
      AppUtils.prettyPrintJson(
        ValueCodec.JSON_FORMAT.encodeToString(
          mapOf("recipe" to "csls-object-prompt-bank-k10-v1", "rows" to assetIds.size.toString())
        )
      ).toByteArray(),
    )
  }

  companion object {
    /**
     * Opening in "rw" mode creates the file if it is absent. Any failure is reported as a
     * DatabaseException that carries the file name.
     */
    private fun resizeFile(file: File, length: Long) {
      try {
        RandomAccessFile(file, "rw").use { it.setLength(length) }
      } catch (e: Exception) {
        throw DatabaseException("${file.name}: ${e.message}")
      }
    }
  }
}
