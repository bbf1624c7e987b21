/*
 * Loads a SentencePiece model from protobuf bytes and provides the lookups a BPE encoding pass
 * needs. The constructor reads top-level fields 1 (pieces), 2 (trainer settings) and 3 (normalizer
 * settings). It rejects a model with no pieces or a type other than 2. It then builds the
 * text-to-id map, the byte-to-id table and the normalization trie. nextToken normalizes input one
 * match at a time through that trie. addBigram pushes candidate merges of adjacent symbols onto a
 * caller-owned heap, ranked by piece score.
 */
package app.intelligence

import app.bytes.ByteChunk
import proto.ProtoReader

/**
 * Byte-fallback BPE SentencePiece encoder built from a serialized tokenizer.model, read with a small
 * protobuf reader.
 */
public class BpeEncoder @Throws(ConfigurationException::class) constructor(model: ByteArray)
{
    /** Double-array trie units and the pool of normalized strings from the model's precompiled charsmap. */
    private var trieUnits: IntArray = IntArray(0)

    /**
     * Stays empty unless the model carries a charsmap of at least four bytes; it holds
     * NUL-terminated strings that trie values point into.
     */
    private var trieExtra: ByteArray = ByteArray(0)

    /**
     * Indexed by piece id in file order; a piece entry without field 1 is stored as an empty
     * string.
     */
    private val pieces = java.util.ArrayList<String>()

    /**
     * Parallel to pieces; addBigram reads the score of a merged piece here to rank it.
     */
    private val scores = java.util.ArrayList<Float>()

    /**
     * Holds only normal, user-defined and unused pieces; when the same text appears twice, the
     * lowest id wins.
     */
    internal val pieceToId = java.util.HashMap<String, Int>()

    /**
     * Maps a byte value to the id of its <0xNN> piece, or -1 when the model has no piece for that
     * byte.
     */
    internal val byteTokenIds = IntArray(256) { -1 }

    /**
     * Taken from trainer field 40, and 0 when the model omits it.
     */
    public val unkId: Int

    /**
     * Taken from trainer field 35; false when absent.
     */
    internal val byteFallback: Boolean

    /**
     * Normalizer field 3; like the two flags below it, it defaults to true when the model omits
     * it.
     */
    internal val addDummyPrefix: Boolean

    internal val removeExtraWhitespaces: Boolean

    internal val escapeWhitespaces: Boolean

    init
    {
        var charsmap = ByteArray(0)
        var unkId = 0
        var byteFallback = false
        // Defaults to 1, so a model without trainer field 3 fails the BPE check below.
        var modelType = 1
        var addDummyPrefix = true
        var removeExtraWhitespaces = true
        var escapeWhitespaces = true
        // Piece types, collected in step with pieces and used only while building the lookup
        // tables.
        val types = java.util.ArrayList<Int>()
        val reader = ProtoReader(model)
        while (true)
        {
            val outcome = reader.readField() ?: break
            val field = (outcome.first as Number).toInt()
            val body = outcome.second
            if (field == 1 && body is BytesValue)
            {
                var piece = ""
                var score = 0.0f
                var type = 1
                val piped = ProtoReader(body.value)
                while (true)
                {
                    val inner = piped.readField() ?: break
                    val innerField = (inner.first as Number).toInt()
                    val value = inner.second
                    if (innerField == 1 && value is BytesValue)
                    {
                        // Decoded as UTF-8.
                        piece = String(value.value)
                    }
                    else if (innerField == 2 && value is IntValue)
                    {
                        // The score arrives as a raw 32-bit value and is reinterpreted as float
                        // bits, not converted numerically.
                        score = Float.fromBits(value.value)
                    }
                    else if (innerField == 3 && value is LongResult)
                    {
                        type = value.value.toInt()
                    }
                }
                this.pieces.add(piece)
                this.scores.add(score)
                types.add(type)
            }
            else if (field == 2 && body is BytesValue)
            {
                val piped = ProtoReader(body.value)
                while (true)
                {
                    val inner = piped.readField() ?: break
                    // Only varint fields are considered; other wire types are skipped.
                    val value = inner.second as? LongResult ?: continue
                    val number = value.value
                    when ((inner.first as Number).toInt())
                    {
                        3 -> modelType = number.toInt()
                        35 -> byteFallback = number != 0L
                        40 -> unkId = number.toInt()
                    }
                }
            }
            else if (field == 3 && body is BytesValue)
            {
                val piped = ProtoReader(body.value)
                while (true)
                {
                    val inner = piped.readField() ?: break
                    val innerField = (inner.first as Number).toInt()
                    val value = inner.second
                    when (innerField)
                    {
                        2 ->
                        {
                            if (value is BytesValue)
                            {
                                charsmap = value.value
                            }
                        }

                        3 ->
                        {
                            if (value is LongResult)
                            {
                                addDummyPrefix = value.value != 0L
                            }
                        }

                        4 ->
                        {
                            if (value is LongResult)
                            {
                                removeExtraWhitespaces = value.value != 0L
                            }
                        }

                        5 ->
                        {
                            if (value is LongResult)
                            {
                                escapeWhitespaces = value.value != 0L
                            }
                        }
                    }
                }
            }
        }
        if (this.pieces.isEmpty())
        {
            throw ConfigurationException("tokenizer.model has no pieces")
        }
        // Any type other than 2 is rejected, even though all fields were already parsed.
        if (modelType != 2)
        {
            throw ConfigurationException("tokenizer.model is model type $modelType; this encoder implements BPE (2)")
        }
        this.unkId = unkId
        this.byteFallback = byteFallback
        this.addDummyPrefix = addDummyPrefix
        this.removeExtraWhitespaces = removeExtraWhitespaces
        this.escapeWhitespaces = escapeWhitespaces
        for (id in this.pieces.indices)
        {
            val piece = this.pieces[id]
            // A type number with no matching PieceType is treated as normal.
            val type = PieceType.entries.firstOrNull { it.value == types[id] } ?: PieceType.normal
            when (type)
            {
                PieceType.normal, PieceType.user_defined, PieceType.unused ->
                {
                    if (this.pieceToId[piece] == null)
                    {
                        this.pieceToId[piece] = id
                    }
                }

                PieceType.byte ->
                {
                    // Accepts only the form <0xNN>; for example, <0x41> yields 65, so
                    // byteTokenIds[65] gets this id.
                    if (piece.length == 6 && piece.startsWith("<0x") && piece.endsWith(">"))
                    {
                        val value = piece.substring(3, 5).toIntOrNull(16)
                        if (value != null && value in 0..255)
                        {
                            this.byteTokenIds[value] = id
                        }
                    }
                }

                // Unknown and control pieces never enter pieceToId, so text alone can't produce
                // them.
                PieceType.unknown, PieceType.control ->
                {
                }
            }
        }
        if (charsmap.size >= 4)
        {
            // The first four bytes give the trie's size in bytes, little-endian.
            val trieSize = (charsmap[0].toInt() and 0xFF) or
                    ((charsmap[1].toInt() and 0xFF) shl 8) or
                    ((charsmap[2].toInt() and 0xFF) shl 16) or
                    ((charsmap[3].toInt() and 0xFF) shl 24)
            // The size must be whole 32-bit units and must fit after the header; 4L keeps the sum
            // from overflowing Int. For example, a 100-byte charsmap with size 64 yields 16 units
            // and a 32-byte string pool.
            if (trieSize % 4 != 0 || trieSize < 0 || 4L + trieSize > charsmap.size)
            {
                throw ConfigurationException("tokenizer.model has a damaged character map")
            }
            val units = IntArray(trieSize / 4)
            var read = 4
            val trieEnd = 4 + trieSize
            var unit = 0
            while (read < trieEnd)
            {
                // Each unit is assembled little-endian from four bytes.
                units[unit++] = (charsmap[read].toInt() and 0xFF) or
                        ((charsmap[read + 1].toInt() and 0xFF) shl 8) or
                        ((charsmap[read + 2].toInt() and 0xFF) shl 16) or
                        ((charsmap[read + 3].toInt() and 0xFF) shl 24)
                read += 4
            }
            this.trieUnits = units
            this.trieExtra = charsmap.copyOfRange(trieEnd, charsmap.size)
        }
    }

    /**
     * Returns the normalized form of the input at [start]: the longest charsmap match, or, without one,
     * the UTF-8 character at [start] unchanged.
     */
    internal fun nextToken(start: Int, bytes: ByteArray): ByteChunk
    {
        // Counts the input bytes covered by the longest match; when nothing matches, the fallback
        // path computes its own length instead.
        var firstCpLen = 1

        // Offset into trieExtra of the longest match's replacement, or -1 while none has been
        // found.
        var bestUnit = -1

        if (trieUnits.isNotEmpty())
        {
            var node = trieUnits[0]
            // A unit's child offset is its bits 10 and up, shifted left by 8 more when bit 9 is
            // set.
            var index = ((node ushr 10) shl ((node and (1 shl 9)) ushr (9 - 3)))
            var i = start

            while (i < bytes.size)
            {
                val c = bytes[i].toInt() and 0xFF
                // The child for byte c sits at the offset XOR c.
                index = index xor c
                // The child's label (its low 8 bits plus bit 31) must equal c. A set bit 31, a
                // different label or an index outside the array ends the walk.
                if (index.toUInt() >= trieUnits.size.toUInt() || (trieUnits[index] and
                            ((1 shl 31) or 0xFF)) != c
                )
                    break
                node = trieUnits[index]
                index = index xor ((node ushr 10) shl ((node and (1 shl 9)) ushr (9 - 3)))
                // Bit 8 marks a stored value at the label-0 child, i.e. at the offset itself; its
                // low 31 bits are the pool offset. Each later hit overwrites the earlier one, so
                // the longest match is kept.
                if ((node ushr 8) and 1 == 1 && index.toUInt() < trieUnits.size.toUInt())
                {
                    bestUnit = trieUnits[index] and ((1 shl 31) - 1)
                    // For example, a match ending at start+2 covers 3 bytes.
                    firstCpLen = 1 + i - start
                }
                ++i
            }
        }

        // A value pointing past the pool is ignored and the fallback is used.
        if (bestUnit >= 0 && bestUnit < trieExtra.size)
        {
            var end = bestUnit
            // The replacement runs to the next NUL byte or to the end of the pool.
            while (end < trieExtra.size && trieExtra[end].toInt() != 0)
                ++end
            return ByteChunk(bestUnit, trieExtra, end, firstCpLen)
        }

        // Without a match, the UTF-8 lead byte sets the length: 0xE2 gives 3, and continuation or
        // ASCII bytes give 1.
        val lead = bytes[start].toInt() and 0xFF
        val cpLen = when
        {
            lead >= 0xF0 -> 4
            lead >= 0xE0 -> 3
            lead >= 0xC0 -> 2
            else -> 1
        }
        // Clamped to the bytes left, so a 4-byte lead with only 2 bytes remaining yields a 2-byte
        // chunk.
        return ByteChunk(start, bytes, start + minOf(cpLen, bytes.size - start), minOf(cpLen, bytes.size - start))
    }

    public companion object
    {
        /** UTF-8 bytes of U+2581, SentencePiece's whitespace marker. */
        public val WHITESPACE_MARKER: ByteArray = byteArrayOf(-30, -106, -127)

        /**
         * Pushes the merge of the symbols at [left] and [right] onto [heap], a binary heap with the best
         * bigram first, when the vocabulary has the merged piece.
         */
        @JvmStatic
        public fun addBigram(symbols: ArrayList<SymbolNode>, encoder: BpeEncoder, bytes: ByteArray, heap: ArrayList<Bigram>, left: Int, right: Int)
        {
            // A negative index marks a missing neighbour, so nothing is pushed.
            if (left < 0 || right < 0)
            {
                return
            }
            // Sums byte lengths and reads the merged text from left's start, which relies on right
            // directly following left in bytes.
            val length = symbols[left].length + symbols[right].length
            // A merge whose text is not a known piece is dropped.
            val id = encoder.pieceToId[String(bytes, symbols[left].start, length, Charsets.UTF_8)] ?: return
            val score = encoder.scores[id]
            // Appends, then sifts up. For example, at size 6 the new entry at index 5 is compared
            // with its parent at index 2 and swapped while isBetterThan holds.
            heap.add(Bigram(left, right, score, length))
            var child = heap.size - 1
            while (child > 0)
            {
                val parent = (child - 1) / 2
                if (!heap[child].isBetterThan(heap[parent]))
                {
                    return
                }
                val moved = heap[child]
                heap[child] = heap[parent]
                heap[parent] = moved
                child = parent
            }
        }
    }
}
