/*
 * Collects stateless helpers: Unicode text normalization and fuzzy scoring of names against OCR
 * lines, MP4 box walking for text metadata, fixed-point RGB resampling, SQL/JSON/path checks, and
 * narrowing of loosely typed decoded values. normalizeText, with foldCase inside it, feeds
 * tokenize, toSafeKey and computeMatchScores, whose OCRNameMatch is then reduced to one number by
 * combineScore. readMp4Metadata lists top-level boxes through positional channel reads, loads the
 * first moov box into memory, and hands that byte array to readMp4Atoms, readIlstMetadata and
 * readDataAtomString. resizeImage runs a horizontal and then a vertical pass, each driven by a
 * table from createResamplingTable and finished by clampToByte. Apart from constants and the two
 * tag fields, the object keeps no state of its own.
 */
package app.intelligence

import ai.onnxruntime.OnnxJavaType
import ai.onnxruntime.OnnxTensor

import android.graphics.Bitmap
import android.os.Build
import android.security.KeyStoreException

import app.model2.CharClass

import app.snapshot.ResamplingTable

import mathutil.CodeApi

import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.io.RandomAccessFile
import java.io.Serializable
import java.math.BigInteger
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.StandardCopyOption
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.interfaces.ECPublicKey
import java.text.BreakIterator
import java.text.Normalizer
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException

import kotlin.jvm.internal.Ref

import kotlinx.serialization.SerializationStrategy

object AppUtils {

    val indexTag = MediaMetadataCache("index")
    /**
     * toNetworkError casts this field's source to String and uses it as the log tag.
     */
    val networkTag = MediaMetadataCache("network")

    // Device key counter
    fun loadKeyCounter(store: SecretStore): DeviceKeys {
        // A thrown read, a null result and content that fails to decode all end at the empty
        // DeviceKeys below, so callers always get a value and cannot tell an empty list from an
        // unreadable one.
        val bytes = runCatching { store.read("com.cyvidex.device-credential.key-counter") }.getOrNull()
        if (bytes != null) {
            val decoded = try {
                // The stored bytes are read as UTF-8 JSON through the shared JSON_FORMAT. Any
                // decode exception is swallowed into null.
                ValueCodec.JSON_FORMAT.decodeFromString(DeviceKeys.serializer(), String(bytes, Charsets.UTF_8))
            } catch (error: Exception) {
                null
            }
            if (decoded != null) return decoded
        }
        return DeviceKeys(emptyList())
    }

    /**
     * Scores all terms against the OCR text and keeps the best value of each signal over all terms
     * in one OCRNameMatch: exactMatch for a whole-word or unspaced-script substring hit,
     * tokenRecall for the share of a term's words found anywhere, wholeLineMatch for the joined
     * initials of a 3+ word term, bestRecall and bestSimilarity against single segments, and score
     * as the mean of per-line best similarities.
     */
    fun computeMatchScores(
        terms: List<String>,
        normalizedOcrLines: ArrayList<String>,
        assetCount: Int
    ): OCRNameMatch {
        val match = OCRNameMatch()
        // ocrLines keeps one entry per input line, even if that entry becomes an empty list. Its
        // segments come from splitSegments with SwiftNewlineCheck, each normalized, with empty
        // ones dropped.
        val ocrLines = normalizedOcrLines.map { line -> splitSegments(line, SwiftNewlineCheck).map { segment -> normalizeText(segment) }.filter { segment -> segment.isNotEmpty() } }
        val ocrTokens = ocrLines.flatten()
        // With no usable segment at all, the match comes back with its initial field values, and
        // score is never set.
        if (ocrTokens.isEmpty()) return match
        val ocrJoined = ocrTokens.joinToString(" ")
        // tokenSet spans every segment of every line, so a term's words may be found on different
        // lines.
        val tokenSet = splitWords(ocrJoined).toSet()

        // There is one slot per input line. Each slot holds the highest similarity of any of that
        // line's segments to any term.
        val assetScores = DoubleArray(ocrLines.size)

        for (term in terms) {
            val name = normalizeText(term)
            // Terms shorter than two code points after normalization are skipped and affect no
            // signal.
            if (ValueCodec.codePointLength(name) < 2) continue
            val nameWords = splitWords(name)
            val nameTokens = nameWords.toSet()
            // Names in scripts without word spacing are matched as a plain substring.
            val looksLikeCjk = name.codePoints().anyMatch(CharClass(1))
            // The space padding turns contains into a whole-word test. The name 'ann lee' matches
            // inside 'met ann lee here' but not 'joann lee'. Unspaced-script names are searched
            // raw at any length, while others need at least 3 code points.
            if ((ValueCodec.codePointLength(name) >= 3 || looksLikeCjk) &&
                " $ocrJoined ".contains(if (looksLikeCjk) name else " $name ")
            ) {
                match.exactMatch = 1.0
            }
            if (nameTokens.isNotEmpty()) {
                // For example, a term with words {john, smith} where only 'smith' is in tokenSet
                // gives 1/2 = 0.5. The maximum over all terms is kept.
                match.tokenRecall = maxOf(match.tokenRecall, nameTokens.count { tokenSet.contains(it) }.toDouble() / nameTokens.size)
            }
            if (nameWords.size >= 3) {
                // First grapheme of every token, joined.
                val collapsed = nameWords.mapNotNull { line ->
                    when {
                        line.isEmpty() -> null
                        // ASCII fast path: an ASCII first char that is not followed by a non-ASCII
                        // char is looked up by its code. The CR LF pair is excluded because it
                        // forms one grapheme. Otherwise BreakIterator takes the first grapheme
                        // cluster, so a letter with combining marks stays whole.
                        line[0].code < 128 && (line.length == 1 || (line[1].code < 128 && !(line[0] == '\r' && line[1] == '\n'))) -> ASCII_CHARS[line[0].code]
                        else -> BreakIterator.getCharacterInstance(Locale.ROOT).run {
                            setText(line)
                            first()
                            line.substring(0, next())
                        }
                    }
                }.joinToString("")
                // For 'john ronald reuel tolkien' the collapsed form is 'jrrt'. It counts only if
                // that exact string occurs as a token in the OCR text.
                if (tokenSet.contains(collapsed)) match.wholeLineMatch = 1.0
            }
            ocrLines.forEachIndexed { index, segments ->
                for (segment in segments) {
                    val lineTokens = splitWords(segment).toSet()
                    // Dividing by the union size (Jaccard) makes extra words on the line lower the
                    // value. Name {ann, lee} against line {ann, lee, 2019} gives 2/3.
                    val unionSize = (nameTokens + lineTokens).size
                    if (unionSize > 0) match.bestRecall = maxOf(match.bestRecall, nameTokens.count { lineTokens.contains(it) }.toDouble() / unionSize)
                    // The edit distance runs over code points, so a supplementary-plane character
                    // costs one edit, not two.
                    val a = name.codePoints().toArray()
                    val b = segment.codePoints().toArray()
                    val similarity = if (maxOf(a.size, b.size) <= 0) 0.0 else {
                        val distance = if (a.isEmpty()) b.size else if (b.isEmpty()) a.size else {
                            // This is a two-row Levenshtein: previous holds distances from the
                            // first i-1 code points of a to each prefix of b, and current is
                            // filled for i. The rows are swapped after each pass, so memory is
                            // O(|b|) and the final row ends up in previous.
                            var previous = IntArray(b.size + 1) { j -> j }
                            var current = IntArray(b.size + 1)
                            for (i in 1..a.size) {
                                current[0] = i
                                for (j in 1..b.size) {
                                    val cost = if (a[i - 1] == b[j - 1]) 0 else 1
                                    // The three terms are deletion, insertion and substitution,
                                    // where substitution is free when the code points match.
                                    current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + cost)
                                }
                                val next = previous
                                previous = current
                                current = next
                            }
                            previous[b.size]
                        }
                        // For example, 'kitten' against 'sitting' has distance 3 and max length 7,
                        // giving 1 - 3/7 ≈ 0.571.
                        1.0 - distance.toDouble() / maxOf(a.size, b.size)
                    }
                    match.bestSimilarity = maxOf(match.bestSimilarity, similarity)
                    assetScores[index] = maxOf(assetScores[index], similarity)
                }
            }
        }

        var score = 0.0
        assetScores.forEach { score += it }
        // The sum of per-line bests is divided by the largest of assetCount, the line count and 1,
        // so the divisor is never zero and a larger assetCount dilutes the score. Line bests 0.9
        // and 0.5 with assetCount 4 give 1.4/4 = 0.35.
        match.score = score / maxOf(assetCount, maxOf(assetScores.size, 1))
        return match
    }

    /**
     * Stably merges the sorted runs at runLengths[index-1] and runLengths[index] in place. It
     * takes the left run's end from the right run's start, so the two runs must be adjacent.
     * buffer must hold at least the smaller run's length. Afterwards the two span entries are
     * replaced by one covering both.
     */
    fun mergeAdjacentRuns(data: ArrayList<Any?>, runLengths: ArrayList<SpanRange>, index: Int, buffer: Array<Any?>, lessThan: (Any?, Any?) -> Any?) {
        val left = runLengths[index - 1].start
        var leftEnd = runLengths[index].start
        val rightEnd = runLengths[index].end
        var leftSize = leftEnd - left
        val rightSize = rightEnd - leftEnd

        // Copy the smaller run into the temporary buffer
        if (leftSize < rightSize) {
            for (i in 0 until leftSize) buffer[i] = data[left + i]
            // Forward merge with the left run in buffer: iDest never passes iR, so no unread right
            // element is overwritten.
            var iDest = left
            var iL = 0
            var iR = leftEnd
            while (iL < leftSize && iR < rightEnd) {
                // Right wins only when strictly less, so on ties the left element goes first and
                // the merge stays stable.
                if (lessThan(data[iR], buffer[iL]) as Boolean) {
                    data[iDest++] = data[iR++]
                } else {
                    data[iDest++] = buffer[iL++]
                }
            }
            // Leftover right elements are already in their final slots, so only buffer leftovers
            // are copied.
            while (iL < leftSize) data[iDest++] = buffer[iL++]
        } else {
            for (i in 0 until rightSize) buffer[i] = data[leftEnd + i]
            // Backward merge with the right run in buffer, filling from rightEnd - 1 down. iDest
            // stays above iL, so no unread left element is overwritten.
            var iDest = rightEnd - 1
            var iL = leftEnd - 1
            var iR = rightSize - 1
            while (iL >= left && iR >= 0) {
                // The left element moves to the end only when the buffered right one is strictly
                // less. On ties the right element lands later, which keeps the original order.
                if (lessThan(buffer[iR], data[iL]) as Boolean) {
                    data[iDest--] = data[iL--]
                } else {
                    data[iDest--] = buffer[iR--]
                }
            }
            // Leftover left elements already sit in place.
            while (iR >= 0) data[iDest--] = buffer[iR--]
        }
        // The merged span replaces the left entry and the right entry is removed, so the list
        // shrinks by one.
        runLengths[index - 1] = SpanRange(left, rightEnd)
        runLengths.removeAt(index)
    }

    /** L2-normalizes a vector; returns it unchanged if its norm is degenerate. */
    fun l2Normalize(vector: FloatArray): FloatArray {
        // The sum of squares accumulates in Float. For example, [3, 4] has norm 5 and becomes
        // [0.6, 0.8].
        var norm = 0.0f
        for (value in vector) {
            norm += value * value
        }
        val roundedNorm = Math.sqrt(norm.toDouble()).toFloat()
        // A zero or near-zero vector comes back as the very same array, while any other input
        // yields a new array.
        if (roundedNorm <= 1e-12f) return vector
        return FloatArray(vector.size) { i -> vector[i] / roundedNorm }
    }

    /**
     * Maps a Kotlin value to a NumericValue variant. Text types become Text, integral types and
     * Boolean (1 or 0) become IntegerValue, floating types become RealValue, and ByteArray becomes
     * Blob. An existing NumericValue passes through. Any other type throws
     * IllegalArgumentException naming its simple class name.
     */
    fun toBindValue(value: Any?): NumericValue = when (value) {
        null -> NullValue
        is NumericValue -> value
        is String -> Text(value)
        is CharSequence -> Text(value.toString())
        is Int -> IntegerValue(value.toLong())
        is Long -> IntegerValue(value)
        is Short -> IntegerValue(value.toLong())
        is Byte -> IntegerValue(value.toLong())
        is Double -> RealValue(value)
        is Float -> RealValue(value.toDouble())
        is Boolean -> IntegerValue(if (value) 1L else 0L)
        is ByteArray -> Blob(value)
        else -> throw IllegalArgumentException("cannot bind ${value.javaClass.simpleName}")
    }

    /**
     * Reduces an OCRNameMatch to one confidence. An exact hit gives 1.0, and full token recall on
     * a name of at least two tokens gives 0.95. Otherwise the result is the larger of recall × 0.8
     * and similarity × 0.85. Recall 0.5 and similarity 0.7 give max(0.4, 0.595) = 0.595.
     */
    fun combineScore(match: OCRNameMatch, tokens: Int): Double = when {
        match.exactMatch >= 1.0 -> 1.0
        match.tokenRecall >= 1.0 && tokens >= 2 -> 0.95
        else -> maxOf(match.tokenRecall * 0.8, match.bestSimilarity * 0.85)
    }

    /**
     * Reads a leading latitude and longitude, each with an explicit sign, and ignores anything
     * after the second number. '+37.7749-122.4194/' gives (37.7749, -122.4194). '37.7+122.4' lacks
     * the leading sign and yields null, and values outside ±90 or ±180 are rejected.
     */
    fun parseLatLon(value: String): Pair<Double, Double>? {
        val match = Regex("""^([+-]\d+(?:\.\d+)?)([+-]\d+(?:\.\d+)?)""").find(value.trim()) ?: return null
        val lat = match.groupValues[1].toDoubleOrNull() ?: return null
        val lon = match.groupValues[2].toDoubleOrNull() ?: return null
        if (lat !in -90.0..90.0 || lon !in -180.0..180.0) return null
        return Pair(lat, lon)
    }

    /**
     * Round-trips body through JsonUtil's parser and indented writer, starting at depth 0.
     */
    fun prettyPrintJson(body: String): String {
        val sb = StringBuilder()
        JsonUtil.writeIndented(sb, 0, JsonUtil.parseJson(body))
        return sb.toString()
    }

    /**
     * Scans top-level boxes with positional reads, so the channel's own position is not moved. It
     * then loads the first moov box and collects text metadata from moov/meta and moov/udta into
     * an insertion-ordered map. ilst entries overwrite existing keys, while udta © entries and the
     * make/model fallbacks only fill keys that are still absent.
     */
    fun readMp4Metadata(channel: FileChannel): Map<String, String> {
        val fileSize = channel.size()
        val topLevel = ArrayList<UserSettingsCompanion>()
        val header = ByteBuffer.allocate(16)
        var pos = 0L
        // The scan stops after 4096 boxes or when fewer than 8 header bytes remain.
        while (pos + 8 <= fileSize && topLevel.size < 4096) {
            header.clear()
            val read = channel.read(header, pos)
            if (read < 8) break
            header.flip()
            // Sizes are big-endian (ByteBuffer's default order) and unsigned 32-bit. The mask
            // keeps large values from turning negative.
            var size = header.int.toLong() and 0xffffffffL
            val type = String(ByteArray(4).also { header.get(it) }, Charsets.ISO_8859_1)
            var headerSize = 8
            // Size 1 means a 64-bit size follows the type, giving a 16-byte header. Size 0 means
            // the box runs to the end of the file.
            if (size == 1L) {
                if (header.remaining() < 8) break
                size = header.long
                headerSize = 16
            } else if (size == 0L) {
                size = fileSize - pos
            }
            // A box smaller than its own header, including a negative 64-bit size, or one that
            // runs past the file end stops the scan. Boxes found so far are kept.
            if (size < headerSize || pos + size > fileSize) break
            topLevel.add(UserSettingsCompanion(pos, headerSize, type, size))
            pos += size
        }
        val moov = topLevel.firstOrNull { it.type == "moov" } ?: return emptyMap()
        // A moov larger than 16777216 bytes (16 MiB) is not read into memory, and no metadata is
        // returned.
        if (moov.size > 16777216L) return emptyMap()
        val payload = ByteBuffer.allocate((moov.size - moov.headerSize).toInt())
        var filePos = moov.dataStart()
        // Reads repeat until the buffer is full. After an early end, flip() limits area to the
        // bytes actually read.
        while (payload.hasRemaining()) {
            val read = channel.read(payload, filePos)
            if (read <= 0) break
            filePos += read
        }
        payload.flip()
        val area = ByteArray(payload.remaining()).also { payload.get(it) }
        val metadata = LinkedHashMap<String, String>()
        // From here on, offsets are indices into area, which starts at the first byte of moov's
        // payload.
        for (atom in readMp4Atoms(area, 0, area.size)) {
            when (atom.type) {
                "meta" -> readIlstMetadata(area, atom, metadata)
                "udta" -> for (child in readMp4Atoms(area, atom.dataStart().toInt(), atom.end().toInt())) {
                    when (child.type) {
                        "meta" -> readIlstMetadata(area, child, metadata)
                        else -> if (child.type.startsWith("\u00A9")) {
                            val key = when (child.type.substring(1)) {
                                "day" -> "creationdate"
                                "mak" -> "make"
                                "mod" -> "model"
                                "swr" -> "software"
                                "xyz" -> "location"          // "+62.000+017.000/"
                                else -> continue
                            }
                            val dataStart = child.dataStart().toInt()
                            if (dataStart + 4 <= child.end()) {
                                // Such an atom starts with a big-endian 16-bit text length and two
                                // more skipped bytes, then the text. With bytes 00 05 xx xx, the
                                // next 5 bytes are decoded.
                                val dataLen = ((area[dataStart].toInt() and 0xff) shl 8) or (area[dataStart + 1].toInt() and 0xff)
                                val textStart = dataStart + 4
                                val text = when {
                                    // A zero length, or one that overruns the atom, makes the atom
                                    // be read as holding a nested data atom instead.
                                    dataLen > 0 && textStart + dataLen <= child.end() ->
                                        String(area, textStart, dataLen, Charsets.UTF_8).trim()
                                    else -> readDataAtomString(area, child)
                                }
                                if (text != null) metadata.putIfAbsent(key, text)
                            }
                        }
                    }
                }
            }
        }
        // make and model fall back to the vendor-prefixed keys read from ilst, trying the Android
        // keys first. Values already present are kept.
        metadata["com.android.manufacturer"]?.let { metadata.putIfAbsent("make", it) }
        metadata["com.android.model"]?.let { metadata.putIfAbsent("model", it) }
        metadata["com.apple.quicktime.make"]?.let { metadata.putIfAbsent("make", it) }
        metadata["com.apple.quicktime.model"]?.let { metadata.putIfAbsent("model", it) }
        return metadata
    }

    fun readIlstMetadata(area: ByteArray, meta: UserSettingsCompanion, metadata: LinkedHashMap<String, String>) {
        // `meta` may carry a 4-byte version/flags header before its children;
        // skip it when no known child is found at the plain offset.
        var metaChildren = readMp4Atoms(area, meta.dataStart().toInt(), meta.end().toInt())
        if (metaChildren.none { it.type == "keys" || it.type == "ilst" || it.type == "hdlr" }) {
            metaChildren = readMp4Atoms(area, meta.dataStart().toInt() + 4, meta.end().toInt())
        }
        // keys is optional. Without it, each ilst item is keyed by its own four-char type.
        val keys = metaChildren.firstOrNull { it.type == "keys" }
        val ilst = metaChildren.firstOrNull { it.type == "ilst" } ?: return
        val keyNames = ArrayList<String>()
        if (keys != null) {
            val kb = ByteBuffer.wrap(area)
            // keys starts with 4 skipped bytes, then a big-endian entry count.
            var kp = keys.dataStart().toInt() + 4
            // A keys box too short for its count ends the whole call, so its ilst items are not
            // read either.
            if (kp + 4 > keys.end()) return
            val count = kb.getInt(kp)
            kp += 4
            // The count is clamped to 0..4096, and every entry must fit inside keys, so a corrupt
            // count cannot read past the box.
            for (i in 0 until count.coerceIn(0, 4096)) {
                if (kp + 8 > keys.end()) break
                // Each entry is a 4-byte size covering the whole entry, 4 skipped bytes, then the
                // name. A size of 28 gives a 20-byte name.
                val kSize = kb.getInt(kp)
                if (kSize < 8 || kp + kSize > keys.end()) break
                keyNames.add(String(area, kp + 8, kSize - 8, Charsets.UTF_8))
                kp += kSize
            }
        }
        for (item in readMp4Atoms(area, ilst.dataStart().toInt(), ilst.end().toInt())) {
            // ilst items are named by their 1-based index into `keys`.
            val index = ByteBuffer.wrap(area).getInt(item.offset.toInt() + 4) - 1
            // The index comes from the item's type field read as a big-endian int. An index
            // outside keyNames, including one from the -1 shift, falls back to the type string.
            val key = keyNames.getOrNull(index) ?: item.type
            val value = readDataAtomString(area, item) ?: continue
            // Items with the same key overwrite earlier ones, and a leading 'mdta/' is removed
            // from the key.
            metadata[key.removePrefix("mdta/")] = value
        }
    }

    /**
     * Removes root and everything under it through DeleteTreeVisitor. The existence check does not
     * follow a symbolic link, so a dangling link still counts. An IOException ends the walk
     * silently and leaves whatever was not yet removed.
     */
    fun deleteRecursively(root: File) {
        val path = root.toPath()
        if (Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
            try {
                Files.walkFileTree(path, DeleteTreeVisitor())
            } catch (error: IOException) {
            }
        }
    }

    /**
     * Reads the recorded keys under DeviceCredentialStore.lock, then, only on Android, deletes
     * each alias from the Android keystore. Each deletion loads a fresh keystore instance inside
     * its own runCatching, so one failure does not stop the rest. The stored list in store is not
     * changed here.
     */
    fun deleteKeyStoreEntries(store: SecretStore) {
        val keys = synchronized(DeviceCredentialStore.lock) { loadKeyCounter(store) }
        if (keys.keys.isEmpty()) return
        if (!IS_ANDROID) return
        for (key in keys.keys) {
            runCatching {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                keyStore.deleteEntry(key.alias)
            }
        }
    }

    // Resampling weights are fixed-point with 22 fractional bits.
    private const val VIS_SCALE_BITS = 22
    /**
     * This is half of one fixed-point unit (2097152). Starting every sum at it makes the right
     * shift in clampToByte round to nearest instead of truncating.
     */
    private const val VIS_ROUND = 1 shl (VIS_SCALE_BITS - 1)
    /**
     * Separable resize of packed 8-bit RGB: a horizontal pass into an intermediate of new width ×
     * old height, then a vertical pass. A pass whose size already matches is skipped, and the same
     * image object flows on. Each output byte is a fixed-point weighted sum from
     * createResamplingTable, rounded and clamped by clampToByte.
     */
    fun resizeImage(image: RgbImage, width: Int, height: Int): RgbImage {
        val afterHorizontal = if (width == image.width) image else {
            val wTable = createResamplingTable(image.width, width)
            val horizontal = ByteArray(width * image.height * 3)
            val sourceData = image.data
            val wWeights = wTable.weights
            for (row in 0 until image.height) {
                val sourceRow = row * image.width * 3
                val destRow = row * width * 3
                for (x in 0 until width) {
                    // ranges holds a (first source index, tap count) pair per output column. The
                    // column's weights start at x times the table's width, which is the tap
                    // stride.
                    val firstSrc = wTable.ranges[2 * x]
                    val len = wTable.ranges[2 * x + 1]
                    val wOff = x * wTable.width
                    var sumR = VIS_ROUND
                    var sumG = VIS_ROUND
                    var sumB = VIS_ROUND
                    for (k in 0 until len) {
                        val w = wWeights[wOff + k]
                        val srcIdx = sourceRow + (firstSrc + k) * 3
                        // Each source byte is masked to 0..255 before it is multiplied by its
                        // weight.
                        sumR += (sourceData[srcIdx].toInt() and 0xff) * w
                        sumG += (sourceData[srcIdx + 1].toInt() and 0xff) * w
                        sumB += (sourceData[srcIdx + 2].toInt() and 0xff) * w
                    }
                    val dstIdx = destRow + x * 3
                    horizontal[dstIdx] = sumR.clampToByte()
                    horizontal[dstIdx + 1] = sumG.clampToByte()
                    horizontal[dstIdx + 2] = sumB.clampToByte()
                }
            }
            RgbImage(horizontal, width, image.height)
        }
        val result = if (height == afterHorizontal.height) afterHorizontal else {
            val hTable = createResamplingTable(afterHorizontal.height, height)
            val vertical = ByteArray(afterHorizontal.width * height * 3)
            val sourceData = afterHorizontal.data
            val weights = hTable.weights
            for (y in 0 until height) {
                val firstSrc = hTable.ranges[2 * y]
                val len = hTable.ranges[2 * y + 1]
                val wOff = y * hTable.width
                val destRow = y * afterHorizontal.width * 3
                // Each row is treated as a flat run of width × 3 bytes. Channels are interleaved,
                // so every byte offset uses the same row weights.
                for (idx in 0 until afterHorizontal.width * 3) {
                    var sum = VIS_ROUND
                    for (k in 0 until len) {
                        val srcRow = (firstSrc + k) * afterHorizontal.width * 3
                        sum += (sourceData[srcRow + idx].toInt() and 0xff) * weights[wOff + k]
                    }
                    vertical[destRow + idx] = sum.clampToByte()
                }
            }
            RgbImage(vertical, afterHorizontal.width, height)
        }
        return result
    }

    /** Drops the fixed-point fraction and clamps to 0..255. */
    fun Int.clampToByte(): Byte {
        // For example, 200.6 × 4194304 plus VIS_ROUND shifts down to 201. Negative sums clamp to 0
        // and anything above 255 clamps to 255.
        val value = this shr VIS_SCALE_BITS
        return (if (value < 0) 0 else if (value > 255) 255 else value).toByte()
    }

    /**
     * Shrinks the image so its longer side equals maxDimension, keeping the aspect ratio and never
     * upscaling. A null limit or an image that is already small returns the same object. For
     * example, 4000×3000 with limit 1024 uses factor 0.256 and gives 1024×768.
     */
    fun scaleImageToMax(image: RgbImage, maxDimension: Int?): RgbImage? {
        val width = image.width
        val height = image.height
        val (targetWidth, targetHeight) = if (maxDimension != null && maxOf(width, height) > maxDimension) {
            val factor = maxDimension.toDouble() / maxOf(width, height)
            maxOf(1, ValueCodec.roundHalfUp(width * factor).toInt()) to maxOf(1, ValueCodec.roundHalfUp(height * factor).toInt())
        } else {
            width to height
        }
        // Scaled sides are held at least 1, so only an unscaled image with a zero side returns
        // null here.
        if (targetWidth <= 0 || targetHeight <= 0) return null
        if (targetWidth == width && targetHeight == height) return image
        return resizeImage(image, targetWidth, targetHeight)
    }

    /** Seconds between two instants with sub-second resolution. */
    fun secondsBetween(t1: Instant, t2: Instant): Double =
        (t2.epochSecond - t1.epochSecond).toDouble() + (t2.nano - t1.nano).toDouble() / 1_000_000_000.0

    /** The standard `{"error": {"code": .., "message": ..}}` envelope; anything else becomes `http_<status>`. */
    fun parseErrorResponse(status: Int, body: ByteArray): ServerException {
        // If the body is not a JSON object, or has no object under "error", error is null and the
        // fallback branch runs.
        val error = ValueCodec.asMap(JsonUtil.parseJsonBytes(body))?.let { ValueCodec.asMap(it["error"]) }
        return if (error != null) {
            ServerException(
                status,
                ValueCodec.asString(error["code"]) ?: "unknown",
                ValueCodec.asString(error["message"]) ?: ""
            )
        } else {
            // The fallback message is the first 200 bytes decoded as UTF-8. A multi-byte character
            // cut at that boundary decodes to a replacement character.
            ServerException(status, "http_$status", String(body.copyOf(minOf(200, body.size)), Charsets.UTF_8))
        }
    }

    /**
     * Strips common English plural endings, with length guards for short words. The 'ies' rule
     * comes first: 'cities' → 'city', 'boxes' → 'box', 'dishes' → 'dish', 'cats' → 'cat', 'ties' →
     * 'tie'. 'bus', 'class' and 'status' stay unchanged.
     */
    fun singularize(word: String): String = when {
        word.codePointCount(0, word.length) > 4 && word.endsWith("ies") ->
            word.dropLast(3) + "y"
        word.codePointCount(0, word.length) > 4 &&
            (word.endsWith("sses") || word.endsWith("shes") || word.endsWith("ches") || word.endsWith("xes")) ->
            word.dropLast(2)
        word.codePointCount(0, word.length) > 3 &&
            word.endsWith("s") && !word.endsWith("ss") && !word.endsWith("us") && !word.endsWith("is") ->
            word.dropLast(1)
        else -> word
    }

    /**
     * Tries three keys in order: the lower-cased value if it is already a safe key, then the
     * normalized form with spaces as hyphens, then 'h' plus 16 hex digits hashed over the value's
     * code points. 'Beach Day' fails the first test because of its space but normalizes to
     * 'beach-day'.
     */
    fun toSafeKey(value: String): String {
        val stripped = value.lowercase()
        if (isSafeKey(stripped)) return stripped
        val normalized = normalizeText(value).replace(" ", "-")
        if (isSafeKey(normalized)) return normalized
        return buildCacheKey("h", 16, CodeApi.toCodePointList(value))
    }

    /**
     * A safe key is non-empty, at most 48 code points, and uses only lowercase ASCII letters,
     * digits and the characters - . _ :
     */
    fun isSafeKey(value: String): Boolean {
        val allowed = "abcdefghijklmnopqrstuvwxyz0123456789-._:"
        return value.isNotEmpty() && ValueCodec.codePointLength(value) <= 48 && value.all { allowed.contains(it) }
    }

    fun splitSqlStatements(sql: String): ArrayList<String> {
        val statements = ArrayList<String>()
        val current = StringBuilder()
        var quote: Char? = null
        var index = 0
        while (index < sql.length) {
            val char = sql[index]
            val quoteChar = quote
            if (quoteChar == null) {
                when {
                    char == '\'' || char == '"' || char == '`' -> {
                        quote = char
                        current.append(char)
                    }
                    char == '[' -> {
                        quote = ']'
                        current.append(char)
                    }
                    char == '-' && index + 1 < sql.length && sql[index + 1] == '-' -> {
                        // The line comment is skipped up to but not including the newline, which
                        // is then appended as ordinary text.
                        while (index < sql.length && sql[index] != '\n') index += 1
                        continue
                    }
                    char == '/' && index + 1 < sql.length && sql[index + 1] == '*' -> {
                        // An unterminated block comment consumes the rest of the script.
                        index = sql.indexOf("*/", index + 2).let { if (it < 0) sql.length else it + 2 }
                        continue
                    }
                    char == ';' -> {
                        current.toString().trim().takeIf { it.isNotEmpty() }?.let { statements.add(it) }
                        current.setLength(0)
                    }
                    else -> current.append(char)
                }
            } else {
                current.append(char)
                if (char == quoteChar) {
                    // A doubled quote character is an escape: in 'it''s', both quotes are kept and
                    // the span stays open. Inside [..], the first ] always closes the span.
                    if (index + 1 < sql.length && sql[index + 1] == quoteChar && quoteChar != ']') {
                        current.append(sql[index + 1])
                        index += 2
                        continue
                    }
                    quote = null
                }
            }
            index += 1
        }
        // A final statement without a trailing semicolon is still returned.
        current.toString().trim().takeIf { it.isNotEmpty() }?.let { statements.add(it) }
        return statements
    }

    /**
     * Returns the trimmed text between the first literal <tag> and the next </tag> after it. For
     * example, '<a> x </a>' with tag 'a' gives 'x'. An opening tag with attributes is not found,
     * and nested same-name tags end at the first closing tag.
     */
    fun extractTagContent(xml: String, tag: String): String? {
        val start = xml.indexOf("<$tag>")
        if (start < 0) return null
        // The 2 skips the '<' and '>' around the tag name.
        val contentStart = start + tag.length + 2
        val end = xml.indexOf("</$tag>", contentStart)
        return if (end < 0) null else xml.substring(contentStart, end).trim()
    }

    /**
     * The list is cast only when every element is a map, so an empty list qualifies.
     */
    @Suppress("UNCHECKED_CAST")
    fun asObjectList(value: Any?): List<Map<*, *>>? =
        (value as? List<*>)?.takeIf { it.all { child -> child is Map<*, *> } } as? List<Map<*, *>>

    /**
     * The map is accepted only when every value is itself a map, keys unchecked, so an empty map
     * qualifies.
     */
    fun asObjectMap(value: Any?): Map<*, *>? =
        (value as? Map<*, *>)?.takeIf { it.values.all { child -> child is Map<*, *> } }

    /**
     * Converts a list of lists of Numbers to doubles, and rows may differ in length. Any row that
     * is not a list, or any cell that is not a Number, makes the whole result null, because the
     * inner return leaves the function.
     */
    fun asDoubleMatrix(value: Any?): ArrayList<List<Double>>? {
        val rows = value as? List<*> ?: return null
        val result = ArrayList<List<Double>>(rows.size)
        for (row in rows) {
            val numbers = (row as? List<*>)?.let { cells ->
                val converted = ArrayList<Double>(cells.size)
                for (cell in cells) {
                    converted.add((cell as? Number)?.toDouble() ?: return null)
                }
                converted
            } ?: return null
            result.add(numbers)
        }
        return result
    }

    /**
     * Narrows to Int only when exact. An out-of-range Long gives null, as does a Double that is
     * fractional, out of range or NaN. Float goes through the Double check. So 3.0 → 3, 3.5 →
     * null, and 2147483648L → null.
     */
    fun toInteger(value: Any?): Int? = when (value) {
        is Int -> value
        is Long -> if (value in Int.MIN_VALUE.toLong()..Int.MAX_VALUE.toLong()) value.toInt() else null
        is Double -> if (value == Math.rint(value) && value in Int.MIN_VALUE.toDouble()..Int.MAX_VALUE.toDouble()) value.toInt() else null
        is Float -> toInteger(value.toDouble())
        is Short -> value.toInt()
        is Byte -> value.toInt()
        else -> null
    }

    fun toIntList(value: Any?): ArrayList<Int>? {
        val list = value as? List<*> ?: return null
        // The non-local return makes the whole list null as soon as one element fails toInteger.
        return list.mapTo(ArrayList()) { toInteger(it) ?: return null }
    }

    fun toIntMatrix(value: Any?): ArrayList<ArrayList<Int>>? {
        val list = value as? List<*> ?: return null
        // A single non-list or non-integer row makes the whole matrix null.
        return list.mapTo(ArrayList()) { toIntList(it) ?: return null }
    }

    fun FloatArray.toTensor(size: Int): OnnxTensor {
        // The array must hold exactly 3·size² floats in channel-major order, or require throws
        // IllegalArgumentException. Size 224 needs 150528 floats.
        require(this.size == size * 3 * size)
        val shape = longArrayOf(1L, 3L, size.toLong(), size.toLong())
        // The buffer wraps this array, and the shape is batch 1, 3 channels, size × size.
        return OnnxTensor.createTensor(OrtSessions.getEnvironment(), FloatBuffer.wrap(this), shape)
    }

    /**
     * Reads up to [want] bytes at the current position. Returns fewer than [want]
     * only at end of file; any other transfer issue propagates.
     */
    fun RandomAccessFile.readBytes(want: Int): ByteArray {
        val out = ByteArray(want)
        var got = 0
        while (got < want) {
            val read = read(out, got, want - got)
            // A negative count marks end of file. A want of 0 skips the loop and returns an empty
            // array.
            if (read < 0) break
            got += read
        }
        if (got == want) return out
        // A short result is a trimmed copy, so its size tells how many bytes were read.
        return out.copyOf(got)
    }

    /**
     * Keeps the source map's iteration order. A non-String key or a value that asStringList
     * rejects makes the whole result null.
     */
    fun toLinkedMap(value: Any?): LinkedHashMap<String, List<String>>? {
        val map = value as? Map<*, *> ?: return null
        val result = LinkedHashMap<String, List<String>>(map.size)
        for ((key, items) in map) {
            result[key as? String ?: return null] = ValueCodec.asStringList(items) ?: return null
        }
        return result
    }

    fun String.trimWhitespace(): String {
        var start = 0
        var end = length - 1
        var undecidedMode = false
        while (start <= end) {
            val char = this[if (undecidedMode) end else start]
            val isWhitespace = char == '\t' || char.category == CharCategory.SPACE_SEPARATOR
            if (undecidedMode) {
                if (isWhitespace) end--
                else break
            } else {
                if (isWhitespace) start++
                else undecidedMode = true
            }
        }
        return subSequence(start, end + 1).toString()
    }

    fun toMapList(value: Serializable?): ArrayList<Map<*, *>>? {
        val list = value as? List<*> ?: return null
        // Every element must be a map with only String keys, or the result is null.
        return list.mapTo(ArrayList()) { toStringKeyedMap(it) ?: return null }
    }

    /**
     * Only keys are checked, not values, and an empty map qualifies.
     */
    fun toStringKeyedMap(value: Any?): Map<*, *>? =
        (value as? Map<*, *>)?.takeIf { map -> map.keys.all { it is String } }

    /**
     * Little-endian: bytes 0x34, 0x12 read as 0x1234. Masking stops sign extension of the negative
     * byte values.
     */
    fun readUInt16LE(offset: Int, data: ByteArray): Int =
        (data[offset].toInt() and 0xFF) or
            ((data[offset + 1].toInt() and 0xFF) shl 8)

    /**
     * Returned as Long so values up to 0xFFFFFFFF stay non-negative.
     */
    fun readUInt32LE(offset: Int, data: ByteArray): Long =
        readUInt16LE(offset, data).toLong() or
            (readUInt16LE(offset + 2, data).toLong() shl 16)

    /**
     * A value with its top bit set comes back as a negative Long.
     */
    fun readUInt64LE(offset: Int, data: ByteArray): Long =
        readUInt32LE(offset, data) or
            (readUInt32LE(offset + 4, data) shl 32)

    /**
     * These give the bit positions of each channel in the packed color ints from Bitmap.getPixels.
     */
    private const val RGBA_OPAQUE_ALPHA = 0xFF
    private const val RGBA_ALPHA_SHIFT = 24
    private const val RGBA_RED_SHIFT = 16
    private const val RGBA_GREEN_SHIFT = 8
    private const val RGBA_CHANNEL_MASK = 0xFF

    /** Converts a bitmap to packed RGB, compositing translucent pixels over white. */
    fun bitmapToRgb(bitmap: Bitmap): RgbImage {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        // One int per pixel, row by row, with a stride equal to width.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val rgb = ByteArray(width * height * 3)
        for (i in pixels.indices) {
            val pixel = pixels[i]
            val alpha = (pixel ushr RGBA_ALPHA_SHIFT) and RGBA_CHANNEL_MASK
            var red = (pixel ushr RGBA_RED_SHIFT) and RGBA_CHANNEL_MASK
            var green = (pixel ushr RGBA_GREEN_SHIFT) and RGBA_CHANNEL_MASK
            var blue = pixel and RGBA_CHANNEL_MASK
            if (alpha < RGBA_OPAQUE_ALPHA) {
                // Each channel is blended with white as (c·a + 255·(255−a) + 127) / 255, rounding
                // to nearest. Pure red at alpha 128 gives red (32640 + 32385 + 127) / 255 = 255
                // and green 32512 / 255 = 127. Alpha 0 gives white.
                val background = (RGBA_OPAQUE_ALPHA - alpha) * RGBA_OPAQUE_ALPHA
                red = (red * alpha + background + RGBA_OPAQUE_ALPHA / 2) / RGBA_OPAQUE_ALPHA
                green = (green * alpha + background + RGBA_OPAQUE_ALPHA / 2) / RGBA_OPAQUE_ALPHA
                blue = (blue * alpha + background + RGBA_OPAQUE_ALPHA / 2) / RGBA_OPAQUE_ALPHA
            }
            rgb[i * 3] = red.toByte()
            rgb[i * 3 + 1] = green.toByte()
            rgb[i * 3 + 2] = blue.toByte()
        }
        return RgbImage(rgb, width, height)
    }

    /**
     * Adds element by element over the shorter length. Extra elements of either array are left
     * untouched.
     */
    fun FloatArray.addInPlace(other: FloatArray) {
        for (i in 0 until minOf(size, other.size)) this[i] += other[i]
    }

    /**
     * Maps a transport-layer failure to a [NetworkException] whose message
     * carries a description and a numeric code, e.g.
     * `Could not connect to the server. (-1004)`.
     */
    fun Throwable.toNetworkError(): IntelligenceException {
        // Already-typed failures pass through unchanged, and cancellations become the shared
        // CANCELLED value. Neither is logged.
        if (this is IntelligenceException) return this
        if (this is CancellationException ||
            (this is IOException && message == "Canceled")
        ) return CancelledFailure.CANCELLED

        // The order of the cases matters. SocketTimeoutException is an InterruptedIOException,
        // SSLPeerUnverifiedException is an SSLException, and the connect, route and port
        // exceptions are SocketExceptions, so the specific cases come before the general ones.
        val (code, description) = when {
            this is SocketTimeoutException ||
                (this is InterruptedIOException && message == "timeout") ->
                Pair(-1001, "The request timed out.")
            this is UnknownHostException ->
                Pair(-1003, "A server with the specified hostname could not be found.")
            this is ConnectException || this is NoRouteToHostException || this is PortUnreachableException ->
                Pair(-1004, "Could not connect to the server.")
            this is SSLPeerUnverifiedException ||
                (this is SSLException && cause is CertificateException) ||
                cause?.javaClass?.name == "java.security.cert.CertPathValidatorException" ->
                Pair(-1202, "The certificate for this server is invalid.")
            this is SSLException ->
                Pair(-1200, "An SSL error has occurred and a secure connection to the server cannot be made.")
            this is SocketException || this is EOFException || this is ProtocolException ->
                Pair(-1005, "The network connection was lost.")
            else -> Pair(-1, message ?: javaClass.simpleName)
        }
        // Only mapped failures reach this log line, at level 4, with the throwable's toString.
        log(4, networkTag.source as String, "request failed: $this")
        return NetworkException("$description ($code)")
    }

    /** Lists the boxes laid out back to back in `data[start, end)`. */
    fun readMp4Atoms(data: ByteArray, start: Int, end: Int): ArrayList<UserSettingsCompanion> {
        val atoms = ArrayList<UserSettingsCompanion>()
        val buffer = ByteBuffer.wrap(data)
        var offset = start
        while (true) {
            val headerEnd = offset + 8
            // Stops after 4096 boxes or when fewer than 8 bytes remain before end.
            if (headerEnd > end || atoms.size >= 4096) return atoms
            var size = buffer.getInt(offset).toLong() and 0xffffffffL
            val type = String(data, offset + 4, 4, Charsets.ISO_8859_1)
            val headerSize: Int
            if (size == 1L) {
                if (offset + 16 > end) return atoms
                // A 64-bit size that is negative as a signed Long fails the header check below and
                // ends the list.
                size = buffer.getLong(headerEnd)
                headerSize = 16
            } else {
                // Size 0 makes the box run to end.
                if (size == 0L) size = (end - offset).toLong()
                headerSize = 8
            }
            if (size < headerSize) return atoms
            val atomStart = offset.toLong()
            // A box that overruns end is left out, and the boxes found before it are kept.
            if (atomStart + size > end) break
            atoms.add(UserSettingsCompanion(atomStart, headerSize, type, size))
            // size is at most end minus offset here, so the Int conversion stays in range.
            offset += size.toInt()
        }
        return atoms
    }

    /**
     * Throws PathValidationException unless the path is relative and plain. It may not be empty or
     * start with a slash, and may not hold a backslash, NUL or colon. No segment may be empty, '.'
     * or '..', though one trailing slash is allowed. 'a/b/' passes, while 'a//b' and 'a/../b'
     * fail.
     */
    fun validateRelativePath(path: String) {
        if (path.isEmpty() || path.startsWith("/") || path.contains("\\") || path.contains("\u0000") ||
            path.contains(":")
        ) {
            throw PathValidationException(path)
        }
        for (segment in (if (path.endsWith("/")) path.dropLast(1) else path).split("/")) {
            if (segment.isEmpty() || segment == "." || segment == "..") {
                throw PathValidationException(path)
            }
        }
    }

    /** Closes the collected items into one event, averaging the coordinates of the located ones. */
    fun appendMomentEvent(
        current: Ref.ObjectRef<ArrayList<MomentItem>>,
        events: ArrayList<MomentEvent>,
        labels: Ref.ObjectRef<List<String>>
    ) {
        // An empty collection adds no event.
        if (current.element.isEmpty()) return
        val located = current.element.filter { it.hasLocation() }
        // Latitude and longitude are plain arithmetic means over the located items only. They are
        // null when no item has a location.
        val latitude = if (located.isEmpty()) null else located.map { it.latitude!! }.sum() / located.size
        val longitude = if (located.isEmpty()) null else located.map { it.longitude!! }.sum() / located.size
        val assetIds = current.element.map { it.assetId }
        events.add(
            MomentEvent(
                buildCacheKey("evt_", 20, assetIds.sorted()),
                current.element.firstOrNull()?.date,
                current.element.lastOrNull()?.date,
                assetIds,
                latitude,
                longitude,
                labels.element,
                false
            )
        )
    }

    /**
     * Stricter than validateRelativePath: no segment may be empty or start with '.', so hidden
     * names such as '.cache' and a trailing slash are rejected. A colon is not checked here.
     */
    fun validateInstallPath(path: String) {
        val segments = path.split("/")
        if (path.isNotEmpty() && !path.startsWith("/") && !path.contains("\\") && !path.contains("\u0000") &&
            segments.all { it.isNotEmpty() && it != "." && it != ".." && !it.startsWith(".") }
        ) {
            return
        }
        throw PathValidationException("install path $path")
    }

    /** Triangle-filter weights for resampling [sourceSize] samples to [targetSize]. */
    fun createResamplingTable(sourceSize: Int, targetSize: Int): ResamplingTable {
        // scale is source samples per output sample. When downscaling, the triangle widens to
        // scale samples on each side; when upscaling, support stays 1, which gives linear
        // interpolation. Shrinking 4000 to 1000 gives scale 4 and taps 9.
        val scale = sourceSize.toDouble() / targetSize
        val support = maxOf(scale, 1.0)
        val radius = support * 1.0
        val taps = Math.ceil(radius).toInt() * 2 + 1
        val ranges = IntArray(targetSize * 2)
        val weights = IntArray(targetSize * taps)
        val inverseSupport = 1.0 / support
        val rawWeights = DoubleArray(taps)
        for (x in 0 until targetSize) {
            // center is the output sample's midpoint mapped into source coordinates.
            val center = (x + 0.5) * scale
            // The window is clipped to 0..sourceSize. toInt truncates toward zero, so -0.5 becomes
            // 0.
            var first = (center - radius + 0.5).toInt()
            if (first < 0) first = 0
            var last = (center + radius + 0.5).toInt()
            if (last > sourceSize) last = sourceSize
            val count = last - first
            var total = 0.0
            for (k in 0 until count) {
                // This is the distance from the source sample's midpoint, k + first + 0.5, to
                // center, measured in units of support.
                var distance = (k + first - center + 0.5) * inverseSupport
                if (distance < 0.0) distance = -distance
                val weight = if (distance < 1.0) 1.0 - distance else 0.0
                rawWeights[k] = weight
                total += weight
            }
            for (k in 0 until count) {
                // Weights are normalized to sum to 1, so windows clipped at an edge keep
                // brightness. Shrinking 2 to 1 gives center 1.0 and raw weights 0.75 and 0.75,
                // which become 0.5 each.
                val weight = if (total == 0.0) rawWeights[k] else rawWeights[k] / total
                // 4194304 is 1 shl 22, matching VIS_SCALE_BITS, so 0.5 becomes 2097152. The next
                // line rounds half away from zero.
                val scaled = 4194304.0 * weight
                weights[x * taps + k] = (if (weight < 0.0) scaled + -0.5 else scaled + 0.5).toInt()
            }
            ranges[x * 2] = first
            ranges[x * 2 + 1] = count
        }
        return ResamplingTable(taps, ranges, weights)
    }

    /**
     * Splits on the single spaces normalizeText leaves. Empty pieces, which only empty input
     * produces, are dropped.
     */
    fun tokenize(text: String): ArrayList<String> =
        normalizeText(text).split(' ').filterTo(ArrayList()) { it.isNotEmpty() }

    /**
     * Compiles [source] with `\w`, `\s`, `\d`, `\b` and their negations widened
     * to their Unicode meanings.
     */
    fun compileUnicodePattern(source: String, ignoreCase: Boolean): Pattern {
        val builder = StringBuilder(source.length + 64)
        var index = 0
        // classDepth tracks whether the scan is inside [...], where expansions are emitted without
        // their own brackets.
        var classDepth = 0
        while (index < source.length) {
            val char = source[index]
            if (char == '\\' && index + 1 < source.length) {
                val escaped = source[index + 1]
                val inClass = classDepth > 0
                // \d becomes \p{Nd} both inside and outside a class. Negated shorthands and \b or
                // \B inside a class, and any other escape, are copied as written.
                val replacement: String? = when (escaped) {
                    'w' -> if (inClass) "\\p{L}\\p{Nl}\\p{M}\\p{Nd}\\p{Pc}\\u200c\\u200d" else "[\\p{L}\\p{Nl}\\p{M}\\p{Nd}\\p{Pc}\\u200c\\u200d]"
                    's' -> if (inClass) "\\t\\n\\f\\r\\p{Z}" else "[\\t\\n\\f\\r\\p{Z}]"
                    'd' -> "\\p{Nd}"
                    'b' -> if (inClass) null else "(?:(?<=[\\p{L}\\p{Nl}\\p{M}\\p{Nd}\\p{Pc}\\u200c\\u200d])(?![\\p{L}\\p{Nl}\\p{M}\\p{Nd}\\p{Pc}\\u200c\\u200d])|(?<![\\p{L}\\p{Nl}\\p{M}\\p{Nd}\\p{Pc}\\u200c\\u200d])(?=[\\p{L}\\p{Nl}\\p{M}\\p{Nd}\\p{Pc}\\u200c\\u200d]))"
                    'W' -> if (inClass) null else "[^\\p{L}\\p{Nl}\\p{M}\\p{Nd}\\p{Pc}\\u200c\\u200d]"
                    'S' -> if (inClass) null else "[^\\t\\n\\f\\r\\p{Z}]"
                    'D' -> if (inClass) null else "\\P{Nd}"
                    'B' -> if (inClass) null else "(?:(?<=[\\p{L}\\p{Nl}\\p{M}\\p{Nd}\\p{Pc}\\u200c\\u200d])(?=[\\p{L}\\p{Nl}\\p{M}\\p{Nd}\\p{Pc}\\u200c\\u200d])|(?<![\\p{L}\\p{Nl}\\p{M}\\p{Nd}\\p{Pc}\\u200c\\u200d])(?![\\p{L}\\p{Nl}\\p{M}\\p{Nd}\\p{Pc}\\u200c\\u200d]))"
                    else -> null
                }
                if (replacement != null) {
                    builder.append(replacement)
                } else {
                    builder.append(char)
                    builder.append(escaped)
                }
                // Every escape consumes two characters, so an escaped bracket such as \[ never
                // changes classDepth.
                index += 2
                continue
            }
            if (char == '[') {
                classDepth++
            } else if (char == ']' && classDepth > 0) {
                classDepth--
            }
            builder.append(char)
            index++
        }
        // UNICODE_CASE makes case-insensitive matching apply beyond ASCII.
        return Pattern.compile(builder.toString(), if (ignoreCase) Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE else 0)
    }

    /** Writes through a synced temporary file in the same directory, then renames it over [file]. */
    fun atomicWriteFile(file: File, bytes: ByteArray) {
        val parentFile = file.absoluteFile.parentFile ?: throw IOException("$file has no parent directory")
        ensureDirectory(parentFile)
        // The temp file sits in the same directory, which keeps the rename on one filesystem. Its
        // name is dotted and unique by nanoTime.
        val temp = File(parentFile, "." + file.name + "." + System.nanoTime() + ".tmp")
        try {
            FileOutputStream(temp).use { stream ->
                stream.write(bytes)
                // sync forces the bytes to storage before the rename makes them visible under the
                // final name.
                stream.fd.sync()
            }
            // If renameTo returns false, Files.move is tried with replace and atomic options, and
            // it throws when it also fails.
            if (!temp.renameTo(file)) {
                Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
            }
        } finally {
            // After a successful rename the temp file no longer exists. On failure it is removed
            // while the exception still propagates.
            if (temp.exists()) temp.delete()
        }
    }

    /** Max, mean, min and standard deviation of the dot products of [query] with each embedding. */
    fun similarityStats(query: FloatArray?, embeddings: List<FloatArray>): SimilarityStats? {
        // The result is null for a null query or an empty list.
        if (query == null || embeddings.isEmpty()) return null
        val similarities = embeddings.map { embedding ->
            val length = minOf(embedding.size, query.size)
            var dot = 0.0f
            for (i in 0 until length) dot += embedding[i] * query[i]
            dot.toDouble()
        }
        val mean = similarities.sum() / similarities.size
        var squaredSum = 0.0
        for (similarity in similarities) {
            val diff = similarity - mean
            squaredSum += diff * diff
        }
        // This is the population variance, divided by n. Similarities 0.2 and 0.4 give mean 0.3,
        // variance 0.01 and standard deviation 0.1.
        val variance = squaredSum / similarities.size
        val maxValue = similarities.maxOrNull() ?: 0.0
        val minValue = similarities.minOrNull() ?: 0.0
        val stdDev = Math.sqrt(variance)
        val stats = SimilarityStats()
        stats.max = maxValue
        stats.mean = mean
        stats.min = minValue
        stats.stdDev = stdDev
        return stats
    }

    /**
     * Reads the first 'data' child of atom. Its payload holds a 4-byte field whose low 24 bits are
     * the type, 4 more skipped bytes, then the value. The result is null if there is no data child
     * or the type is not 1.
     */
    fun readDataAtomString(data: ByteArray, atom: UserSettingsCompanion): String? {
        val dataAtom = readMp4Atoms(data, atom.dataStart().toInt(), atom.end().toInt()).firstOrNull { it.type == "data" }
            ?: return null
        val start = dataAtom.dataStart().toInt()
        val textStart = start + 8
        // Only payloads of data type 1 are decoded, as UTF-8 text.
        if (textStart <= dataAtom.end() && (ByteBuffer.wrap(data).getInt(start) and 0xffffff) == 1) {
            // The text length is the data atom's payload minus those 8 bytes, and the result is
            // trimmed.
            return String(data, textStart, (dataAtom.end() - start - 8).toInt(), Charsets.UTF_8).trim()
        }
        return null
    }

    /** Parses `year-month-day` into an epoch day, or null. */
    fun parseEpochDay(value: String): Int? {
        // Empty and non-numeric pieces are dropped, so any three integers in order are accepted.
        // Month and day overflow by arithmetic: month 13 rolls into the next year, and day 0 gives
        // the last day of the previous month. A year out of LocalDate's range is caught and
        // returns null.
        val parts = value.split("-").filter { it.isNotEmpty() }.mapNotNull { it.toIntOrNull() }
        if (parts.size == 3) {
            return try {
                LocalDate.of(parts[0], 1, 1)
                    .plusMonths(parts[1].toLong() - 1L)
                    .plusDays(parts[2].toLong() - 1L).toEpochDay().toInt()
            } catch (error: RuntimeException) {
                null
            }
        }
        return null
    }

    /**
     * Encodes with the shared JSON_FORMAT into a JsonElement, converts that to plain values, then
     * lets JsonUtil write the string.
     */
    fun serializeToJson(serializer: SerializationStrategy<Any?>, data: Any?): String =
        JsonUtil.toJsonString(JsonUtil.toPlainValue(ValueCodec.JSON_FORMAT.encodeToJsonElement(serializer, data)))

    fun ensureDirectory(dir: File) {
        // The second isDirectory check covers a directory created by someone else between the
        // first check and mkdirs, which makes mkdirs return false.
        if (!dir.isDirectory && !dir.mkdirs() && !dir.isDirectory) throw IOException("could not create $dir")
    }

    /**
     * Walks the cause chain for the first android.security.KeyStoreException and, only on API 33
     * or later, adds its numeric error code. The message reads '<operation> failed: <message>
     * [<class name> <code>]', with the code omitted when absent.
     */
    fun buildKeyStoreError(operation: String, cause: Exception): DeviceAttestationException {
        val code = if (IS_ANDROID && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            generateSequence<Throwable>(cause) { it.cause }
                .filterIsInstance<KeyStoreException>().firstOrNull()?.numericErrorCode
        else null
        val tag = if (code != null) "[${cause.javaClass.name} $code]" else "[${cause.javaClass.name}]"
        return DeviceAttestationException("$operation failed: ${cause.message ?: cause.javaClass.simpleName} $tag")
    }

    /**
     * Copies the tensor into a new FloatArray of numElements, narrowing DOUBLE and decoding
     * FLOAT16 through HalfFloats. A buffer with fewer values than count leaves the tail at 0, and
     * a non-positive count gives an empty array.
     */
    fun OnnxTensor.toFloatArray(): FloatArray {
        val count = info.numElements.toInt()
        if (count <= 0) return FloatArray(0)
        return when (info.type) {
            OnnxJavaType.FLOAT -> {
                val buffer = floatBuffer
                FloatArray(count).also { buffer.get(it, 0, minOf(count, buffer.remaining())) }
            }
            // The decoded half floats are truncated or zero-padded to count.
            OnnxJavaType.FLOAT16 -> HalfFloats.fromHalfBytes(byteBuffer.array()).let { if (it.size == count) it else it.copyOf(count) }
            OnnxJavaType.DOUBLE -> {
                val buffer = doubleBuffer
                // Absolute get(i) reads leave the buffer's position unchanged.
                FloatArray(count) { i -> if (i < buffer.remaining()) buffer.get(i).toFloat() else 0f }
            }
            else -> {
                // Other element types throw ModelException when they expose no float view.
                val buffer = floatBuffer ?: throw ModelException("unsupported tensor type ${info.type}")
                FloatArray(count).also { buffer.get(it, 0, minOf(count, buffer.remaining())) }
            }
        }
    }

    /**
     * Folds fullwidth and halfwidth forms, strips combining marks, folds case and
     * collapses every run of characters other than letters, marks and numbers to one space.
     */
    fun normalizeText(text: String): String {
        val widened = StringBuilder(text.length)
        var index = 0
        var afterHalfwidthKana = false
        while (index < text.length) {
            val codePoint = text.codePointAt(index)
            index += Character.charCount(codePoint)
            // The first pass widens code points. Those in 65281..65374 shift down by 65248, so
            // 65313 becomes 65 ('A'). Other code points in 65377..65519 are expanded with NFKC.
            if (codePoint == 12288) {
                widened.append(' ')
            } else if (codePoint in 65281 until 65375) {
                widened.appendCodePoint(codePoint - 65248)
            } else if (codePoint != 65438 && codePoint != 65439) {
                if (codePoint in 65377 until 65520) {
                    widened.append(Normalizer.normalize(String(Character.toChars(codePoint)), Normalizer.Form.NFKC))
                    if (codePoint in 65382 until 65438) {
                        afterHalfwidthKana = true
                        // continue skips the reset below, so the flag survives exactly into the
                        // next code point.
                        continue
                    }
                } else {
                    widened.appendCodePoint(codePoint)
                }
            } else if (afterHalfwidthKana) {
                widened.appendCodePoint(codePoint)
            } else {
                widened.appendCodePoint(if (codePoint == 65438) 12441 else 12442)
            }
            afterHalfwidthKana = false
        }

        // NFD splits accented letters into a base plus combining marks, so the ranges below can
        // drop the marks and 'é' becomes 'e'.
        val decomposed = Normalizer.normalize(widened.toString(), Normalizer.Form.NFD)
        val stripped = StringBuilder(decomposed.length)
        var decomposedIndex = 0
        while (decomposedIndex < decomposed.length) {
            val codePoint = decomposed.codePointAt(decomposedIndex)
            decomposedIndex += Character.charCount(codePoint)
            // Only marks in these five ranges are dropped. Marks outside them are
            // letter/mark/number types and survive the collapse step.
            if (codePoint in 768 until 880 || codePoint in 6832 until 6912 ||
                codePoint in 7616 until 7680 || codePoint in 8400 until 8448 ||
                codePoint in 65056 until 65072
            ) {
                continue
            }
            stripped.appendCodePoint(codePoint)
        }

        // NFC recomposes whatever the case folding produced.
        val folded = Normalizer.normalize(foldCase(stripped.toString()), Normalizer.Form.NFC)
        val collapsed = StringBuilder(folded.length)
        var foldedIndex = 0
        // atSeparator starts true, so leading separators add no space, and a trailing one is cut
        // below. '  Café—Bar! ' becomes 'cafe bar'.
        var atSeparator = true
        while (foldedIndex < folded.length) {
            val codePoint = folded.codePointAt(foldedIndex)
            foldedIndex += Character.charCount(codePoint)
            // Character types 1..11 are the letter, mark and number categories.
            if (Character.getType(codePoint) in 1..11) {
                collapsed.appendCodePoint(codePoint)
                atSeparator = false
            } else if (!atSeparator) {
                collapsed.append(' ')
                atSeparator = true
            }
        }
        if (collapsed.isNotEmpty() && collapsed[collapsed.length - 1] == ' ') {
            collapsed.setLength(collapsed.length - 1)
        }
        return collapsed.toString()
    }

    /** Lower-cases via upper-casing each code point, keeping dotless i and mapping dotted capital I and capital sharp s. */
    fun foldCase(value: String): String {
        val builder = StringBuilder(value.length)
        var index = 0
        while (index < value.length) {
            var codePoint = value.codePointAt(index)
            index += Character.charCount(codePoint)
            // ASCII fast path: only A–Z change, by adding 32.
            if (codePoint < 128) {
                if (codePoint in 65 until 91) {
                    codePoint += 32
                }
                builder.append(codePoint.toChar())
                continue
            }
            if (codePoint == 305) {
                builder.appendCodePoint(codePoint)
                continue
            }
            if (codePoint == 304) {
                builder.append('i')
                continue
            }
            if (codePoint == 7838) {
                builder.append("ss")
                continue
            }
            // Upper-casing first and then lower-casing catches mappings that simple lower-casing
            // misses. 'ß' becomes 'SS' and then 'ss', and 'ς' becomes 'Σ' and then 'σ'.
            val upper = String(Character.toChars(codePoint)).uppercase(Locale.ROOT)
            var upperIndex = 0
            while (upperIndex < upper.length) {
                val upperCodePoint = upper.codePointAt(upperIndex)
                upperIndex += Character.charCount(upperCodePoint)
                builder.appendCodePoint(Character.toLowerCase(upperCodePoint))
            }
        }
        return builder.toString()
    }

    /** Great-circle distance in metres (haversine, mean Earth radius 6371008.8 m). */
    fun distanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val halfDeltaLat = (lat2 - lat1) * Math.PI / 180.0 / 2.0
        val sinHalfDeltaLat = Math.sin(halfDeltaLat)
        val latTerm = Math.sin(halfDeltaLat) * sinHalfDeltaLat
        val cosLat1 = Math.cos(lat1 * Math.PI / 180.0)
        val cosProduct = Math.cos(lat2 * Math.PI / 180.0) * cosLat1
        val halfDeltaLon = (lon2 - lon1) * Math.PI / 180.0 / 2.0
        val lonTerm = Math.sin(halfDeltaLon) * cosProduct
        val haversine = Math.sin(halfDeltaLon) * lonTerm + latTerm
        // atan2 of √h and √(1−h) gives half the central angle. One degree of latitude comes out at
        // about 111195 m.
        return Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * (2.0 * 6371008.8)
    }

    /** Insertion sort of `data[from, end)` into the sorted prefix starting at [start]. */
    fun insertionSort(data: ArrayList<Any?>, start: Int, end: Int, from: Int, lessThan: (Any?, Any?) -> Any?) {
        // Requires start < from and data[start, from) already sorted. Each element is swapped
        // leftward until it is not less than its predecessor or reaches start. Ties stop the move,
        // which keeps the sort stable.
        var next = from
        while (next != end) {
            var index = next
            while (true) {
                val previous = index - 1
                if (lessThan(data[index], data[previous]) as Boolean) {
                    val item = data[index]
                    data[index] = data[previous]
                    data[previous] = item
                    if (previous != start) {
                        index = previous
                        continue
                    }
                }
                next++
                break
            }
        }
    }

    /** Formats noon UTC of the given epoch day. */
    fun formatEpochDay(day: Int): String {
        // Noon keeps the UTC calendar day unambiguous. Day 0 maps to 43200 seconds after the
        // epoch.
        val instant = Instant.ofEpochSecond(day * 86400L + 43200)
        return DateTimes.formatDate(instant, ZoneOffset.UTC)
    }

    /** Whether [value] is made only of JSON-representable values; NaN and infinities are rejected. */
    fun isJsonValue(value: Any?): Boolean {
        if (value == null || value is String || value is Boolean || value is Int ||
            value is Long || value is Short || value is Byte
        ) {
            return true
        }
        // Other Numbers pass only when finite. NaN fails because every comparison with it is
        // false, and a BigInteger too large for Double turns into infinity and fails.
        if (value is Number) return Math.abs(value.toDouble()) <= Double.MAX_VALUE
        if (value is Map<*, *>) return value.all { (key, item) -> key is String && isJsonValue(item) }
        // Sequences, primitive arrays such as IntArray, and other types reach the final false.
        if (value is Iterable<*>) return value.all { isJsonValue(it) }
        if (value is Array<*>) return value.all { isJsonValue(it) }
        return false
    }

    /** SHA-256 of the uncompressed X9.63 point bytes (0x04 || X || Y), X/Y zero-padded to 32 bytes. */
    fun computeKeyFingerprint(key: ECPublicKey): String {
        // Each coordinate is forced to exactly 32 bytes, so the hashed input is always 65 bytes.
        // The digest is Base64-encoded through ValueCodec.
        val point = byteArrayOf(0x04) + key.w.affineX.toFixed32Bytes() + key.w.affineY.toFixed32Bytes()
        return ValueCodec.encodeBase64(MessageDigest.getInstance("SHA-256").digest(point))
    }

    /**
     * toByteArray is big-endian two's complement. A positive value with its top bit set gains a
     * leading zero byte (33 bytes), and small values come out shorter than 32.
     */
    fun BigInteger.toFixed32Bytes(): ByteArray {
        val raw = toByteArray()
        return when {
            raw.size == 32 -> raw
            raw.size > 32 -> raw.copyOfRange(raw.size - 32, raw.size)   // drop leading sign byte
            else -> ByteArray(32 - raw.size) + raw                      // left-pad with zeros
        }
    }


    /**
     * [prefix] plus the first [length] hex digits of the SHA-256 of [parts] joined with U+001F
     * (the rule of PackCatalogs.hashedKey); for example length 16 keeps 64 bits.
     */
    fun buildCacheKey(prefix: String, length: Int, parts: List<*>): String =
        prefix + MessageDigest.getInstance("SHA-256").digest(parts.joinToString("\u001f").toByteArray(Charsets.UTF_8)).asHexadecimal().take(length)

    /** The tokens that can carry a name: one-code-point tokens (initials, stray letters) are dropped. */
    fun filterTokens(tokens: List<String>): List<String> =
        tokens.filter { ValueCodec.codePointLength(it) >= 2 }
}
