/*
 * Turns a text into a unit-length 768-value embedding with an ONNX model that takes 16 token ids
 * and a padding mask. `embed` lowercases and trims the text, then checks an in-memory cache and
 * then a JSON file on disk. Only on a miss does it tokenize with the `BpeEncoder` settings and run
 * the model. Both the cache lookup and the model run take the same lock, so `close` cannot free
 * the session during a prediction. Each new result is stored in both caches before it is returned.
 */
package app.intelligence

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtException
import ai.onnxruntime.OrtSession
import app.intelligence.AppUtils.toFloatArray
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.IntBuffer
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.sqrt

/** Text encoder for the TipsTextShort model with a fixed 16-token input; embeddings are cached in memory and on disk. */
class TextEmbedder(
    appUtils: ImageSource,
    private val tokenizer: BpeEncoder,
    private val cacheDir: File,
) : AutoCloseable {
    /** Rejects a model whose inputs or output differ from the expected interface. */
    private val session: OrtSession =
        OrtSessions.createSession(appUtils, "TipsTextShort", ComputeUnit.cpuOnly, TipsMode.tipsText)
            .also { session ->
                if (OrtSessions.getInputShape(session, "input_ids") != listOf(1L, 16L) ||
                    OrtSessions.getInputShape(session, "padding_mask") == null ||
                    session.outputInfo.containsKey("embedding").not()
                ) {
                    // The session is closed before the throw so a rejected model does not stay
                    // open.
                    session.close()
                    throw ModelException("TipsTextShort has an unexpected interface")
                }
            }
    /**
     * Guards `closed`, both caches and every `session.run`, so calls from several threads go
     * through the model one at a time.
     */
    private val lock = ReentrantLock()
    private var closed = false

    // In-memory cache of embeddings by normalized text, bounded to 512 entries in insertion order.
    private val cache = HashMap<String, FloatArray>()
    /**
     * Keys in the order they were first added, used to pick which key to evict.
     */
    private val recentKeys = ArrayDeque<String>()

    init {
        // A missing cache directory only makes the disk cache fail; it is not an error here.
        runCatching {
            // `mkdirs` returns false if another process created the directory meanwhile, so
            // `isDirectory` is checked again before treating it as a failure.
            if (!cacheDir.isDirectory && !cacheDir.mkdirs() && !cacheDir.isDirectory) {
                throw IOException("could not create $cacheDir")
            }
        }
    }

    fun embed(text: String): FloatArray {
        // Case and surrounding whitespace are folded here, so "  Apple " and "apple" share one
        // cache entry in memory and on disk.
        val normalized = text.lowercase().trim()

        lock.withLock {
            // Fails after `close` instead of returning an entry from the cache that `close` has
            // cleared.
            if (closed) throw ModelException("TipsTextShort is closed")
            cache[normalized]?.let { return it }
        }

        // The file name is a 32-hex-character prefix of a hash of the normalized text, so any text
        // maps to a short, file-system-safe name.
        val file = File(cacheDir, PackCatalogs.sha256Hex("tips-short16\u001f$normalized").take(32) + ".json")
        val cached = try {
            ValueCodec.JSON_FORMAT.decodeFromString(
                CachedVector.serializer(),
                file.readText(),
            )
        } catch (error: Throwable) {
            // A missing, unreadable or malformed cache file only means a miss and falls through to
            // the model.
            null
        }
        // Comparing the stored text guards against two texts whose truncated hashes collide, and
        // the size check rejects vectors of the wrong length.
        if (cached != null &&
            cached.text == normalized &&
            cached.vector.size == 768
        ) {
            val vector = cached.vector.map { it.toFloat() }.toFloatArray()
            cacheEmbedding(normalized, vector)
            return vector
        }

        val textIds: List<Int> = run {
            val lowered = normalized.lowercase()
            val bytes = lowered.toByteArray(Charsets.UTF_8)
            val SPACE_BYTE: Byte = 0x20
            val remove = tokenizer.removeExtraWhitespaces
            val escape = tokenizer.escapeWhitespaces
            val unkID = tokenizer.unkId

            // Beginning of the input text.
            var position = 0
            // With whitespace removal on, leading single-byte space tokens are skipped before any
            // output is written.
            if (remove) {
                while (position < bytes.size) {
                    val token = tokenizer.nextToken(position, bytes)
                    if (token.end - token.start != 1 || token.data[token.start] != SPACE_BYTE) {
                        break
                    }
                    position += token.advance
                }
            }
            var skipSpaces = remove
            val padded: ByteArray = run {
                // Text made only of spaces yields no bytes, which later surfaces as the "no
                // tokens" error.
                if (position >= bytes.size) return@run ByteArray(0)
                val output = ByteArrayOutputStream(bytes.size * 3)
                // The dummy prefix puts a space, or the marker when escaping, in front of the
                // first word.
                if (tokenizer.addDummyPrefix) {
                    if (escape) output.write(BpeEncoder.WHITESPACE_MARKER)
                    if (!escape) output.write(0x20)
                }

                while (position < bytes.size) {
                    val token = tokenizer.nextToken(position, bytes)
                    val dataRef = token.data
                    var chunkEnd = token.end
                    var chunkStart = token.start
                    // A chunk that follows a chunk ending in a space loses its leading spaces, so
                    // with removal on a run of spaces collapses to one.
                    if (skipSpaces) {
                        while (chunkStart < chunkEnd && dataRef[chunkStart] == SPACE_BYTE) {
                            chunkStart += 1
                        }
                    }
                    if (chunkStart < chunkEnd) {
                        while (chunkStart < chunkEnd) {
                            val byte = dataRef[chunkStart]
                            // When escaping, each kept space byte is written as the whitespace
                            // marker bytes instead.
                            if (byte == SPACE_BYTE) {
                                if (escape) output.write(BpeEncoder.WHITESPACE_MARKER)
                                if (!escape) output.write(0x20)
                            } else {
                                output.write(byte.toInt())
                            }
                            chunkStart += 1
                        }
                        skipSpaces = dataRef[chunkEnd - 1] == SPACE_BYTE
                    }
                    position += token.advance
                    // Without removal `skipSpaces` is reset after every chunk, so all spaces are
                    // kept.
                    if (!remove) skipSpaces = false
                }
                output.toByteArray()
            }

            // End of the input text.
            val trimmed = if (remove) {
                var paddedEnd = padded.size
                val suffix = if (escape) {
                    BpeEncoder.WHITESPACE_MARKER
                } else {
                    byteArrayOf(0x20)
                }
                // Strips every trailing copy of the space or marker, e.g. "a" followed by two
                // markers ends as "a".
                while (paddedEnd >= suffix.size) {
                    var matched = true
                    for (index in suffix.indices) {
                        val offset = paddedEnd - suffix.size + index
                        if (padded[offset] != suffix[index]) {
                            matched = false
                            break
                        }
                    }
                    if (matched) {
                        paddedEnd -= suffix.size
                    } else {
                        break
                    }
                }
                // A copy is made only when something was actually stripped.
                if (paddedEnd == padded.size) {
                    padded
                } else {
                    padded.copyOf(paddedEnd)
                }
            } else {
                padded
            }

            // Fragmentation into UTF-8 chunks following the SentencePiece algorithm.
            if (trimmed.isEmpty()) return@run emptyList()
            val symbols = ArrayList<SymbolNode>()
            var cursor = 0
            while (cursor < trimmed.size) {
                val byte = trimmed[cursor].toInt() and 0xff
                // The lead byte gives the UTF-8 sequence width: below 0xC0 one byte, 0xC0–0xDF
                // two, 0xE0–0xEF three, 0xF0 and above four. For example "é" (C3 A9) becomes one
                // 2-byte symbol.
                val width = if (byte >= 0xf0) {
                    4
                } else if (byte >= 0xe0) {
                    3
                } else if (byte >= 0xc0) {
                    2
                } else {
                    1
                }
                // Clipping to the bytes left keeps a truncated sequence at the end inside the
                // array.
                val bound = minOf(width, trimmed.size - cursor)
                // Symbols form a doubly linked list through `left`/`right` indexes; the first has
                // `left` -1 and the last is fixed to `right` -1 below.
                symbols.add(SymbolNode(symbols.size - 1, symbols.size + 1, cursor, bound))
                cursor += bound
            }
            symbols[symbols.size - 1].right = -1

            val heap = ArrayList<Bigram>()
            if (symbols.size > 1) {
                var index = 1
                while (index < symbols.size) {
                    // Seeds candidate merges for every adjacent pair of starting symbols.
                    BpeEncoder.addBigram(symbols, tokenizer, trimmed, heap, index - 1, index)
                    index += 1
                }
            }
            while (true) {
                val candidate = if (heap.isEmpty()) {
                    null
                } else {
                    // Pops the best bigram off a binary heap: the last entry is moved to the root
                    // and sifted down by `isBetterThan` until neither child beats it.
                    val head = heap[0]
                    val tail = heap.removeAt(heap.size - 1)
                    if (heap.isNotEmpty()) {
                        heap[0] = tail
                        var index = 0
                        while (true) {
                            val left = 2 * index + 1
                            val right = 2 * index + 2
                            var better = index
                            if (left < heap.size && heap[left].isBetterThan(heap[better])) {
                                better = left
                            }
                            if (right < heap.size && heap[right].isBetterThan(heap[better])) {
                                better = right
                            }
                            if (better == index) {
                                break
                            }
                            val saved = heap[index]
                            heap[index] = heap[better]
                            heap[better] = saved
                            index = better
                        }
                    }
                    head
                }
                if (candidate == null) break

                val matchLength = candidate.length
                val leftIndex = candidate.left
                val rightIndex = candidate.right
                // Stale heap entries are skipped. This covers a side already merged away (length
                // 0), a side that grew since the entry was pushed (lengths no longer sum to the
                // match), or sides that are no longer neighbours.
                if (symbols[leftIndex].length <= 0 ||
                    symbols[rightIndex].length <= 0 ||
                    symbols[leftIndex].length + symbols[rightIndex].length != matchLength ||
                    symbols[leftIndex].right != rightIndex
                ) {
                    continue
                }

                // The left symbol absorbs the right one, and the right is marked dead with length
                // 0. The neighbour after it is relinked to point back at the left symbol.
                symbols[leftIndex].length = matchLength
                symbols[leftIndex].right = symbols[rightIndex].right
                if (symbols[rightIndex].right >= 0) {
                    symbols[symbols[rightIndex].right].left = leftIndex
                }
                symbols[rightIndex].length = 0
                // New candidates are offered with the merged symbol's left neighbour and, next,
                // with its new right neighbour.
                BpeEncoder.addBigram(
                    symbols,
                    tokenizer,
                    trimmed,
                    heap,
                    symbols[leftIndex].left,
                    leftIndex,
                )
                BpeEncoder.addBigram(
                    symbols,
                    tokenizer,
                    trimmed,
                    heap,
                    candidate.left,
                    symbols[candidate.left].right,
                )
            }

            val tokens = ArrayList<Int>()
            // Walks the surviving symbols from index 0 along `right` links, which skips
            // merged-away symbols.
            var link = 0
            while (link != -1) {
                val symbol = symbols[link]
                val slice = String(trimmed, symbol.start, symbol.length, Charsets.UTF_8)
                val found = tokenizer.pieceToId[slice]
                if (found != null) {
                    tokens.add(found)
                } else if (tokenizer.byteFallback) {
                    var byteIndex = symbol.start
                    while (byteIndex < symbol.start + symbol.length) {
                        var value = tokenizer.byteTokenIds[
                            trimmed[byteIndex].toInt() and 0xff,
                        ]
                        if (value < 0) value = unkID
                        tokens.add(value)
                        byteIndex += 1
                    }
                } else {
                    tokens.add(unkID)
                }
                link = symbol.right
            }
            tokens
        }.take(16)

        val inputIDs = IntArray(16)
        // The mask is 1 for unused slots and for any token id 0, and 0 for real tokens.
        val paddingMask = IntArray(16) { 1 }
        for ((index, token) in textIds.withIndex()) {
            inputIDs[index] = token
            paddingMask[index] = if (token == 0) 1 else 0
        }
        if (textIds.isEmpty()) {
            throw ModelException("the text has no tokens")
        }

        val shape = longArrayOf(1, 16)
        val embedding = OnnxTensor.createTensor(
            OrtSessions.getEnvironment(),
            IntBuffer.wrap(inputIDs),
            shape,
        ).use { inputTensor ->
            OnnxTensor.createTensor(
                OrtSessions.getEnvironment(),
                IntBuffer.wrap(paddingMask),
                shape,
            ).use { paddingTensor ->
                lock.withLock {
                    // Checked again because `close` may have run while the tokens and tensors were
                    // being built.
                    if (closed) throw ModelException("TipsTextShort is closed")
                    val output = try {
                        session.run(
                            mapOf(
                                "input_ids" to inputTensor,
                                "padding_mask" to paddingTensor,
                            ),
                        )
                    } catch (error: OrtException) {
                        throw ModelException("TipsTextShort prediction failed: ${error.message}")
                    }
                    output.use { result ->
                        val tensor = result.get("embedding").orElse(null) as? OnnxTensor
                            ?: throw ModelException("TipsTextShort returned no embedding")
                        val values = tensor.toFloatArray().let { raw ->
                            var norm2 = 0.0f
                            for (v in raw) norm2 += v * v
                            val norm = sqrt(norm2)
                            // Scales to unit length so dot products act as cosine similarity. A
                            // near-zero vector is returned unscaled to avoid dividing by zero.
                            if (norm <= 1e-12f) raw else FloatArray(raw.size) { i -> raw[i] / norm }
                        }
                        if (values.size != 768) {
                            throw ModelException(
                                "TipsTextShort embedding has ${values.size} values",
                            )
                        }
                        values
                    }
                }
            }
        }
        // The memory cache is updated before the disk write, so a failed write still leaves a
        // usable entry.
        cacheEmbedding(normalized, embedding)
        // Writing the disk cache is best effort.
        runCatching {
            val bytes = ValueCodec.JSON_FORMAT.encodeToString(
                CachedVector.serializer(),
                CachedVector(normalized, embedding.map { it.toDouble() }),
            ).toByteArray(Charsets.UTF_8)
            // Writing through `atomicWriteFile` keeps other readers from seeing a half-written
            // file; any failure is ignored.
            AppUtils.atomicWriteFile(file, bytes)
        }
        return embedding
    }

    /** Stores an embedding, evicting the oldest key once more than 512 are cached. */
    fun cacheEmbedding(key: String, value: FloatArray) {
        lock.withLock {
            // A key already present is overwritten in place and keeps its position, so eviction
            // follows first insertion, not recent use. For example, the 513th distinct key evicts
            // the first.
            if (cache[key] == null) {
                recentKeys.addLast(key)
                if (recentKeys.size > 512) cache.remove(recentKeys.removeFirst())
            }
            cache[key] = value
        }
    }

    override fun close() {
        lock.withLock {
            // Repeated calls are no-ops; the first one clears both caches and frees the session.
            if (!closed) {
                closed = true
                cache.clear()
                recentKeys.clear()
                session.close()
            }
        }
    }
}
