/*
 * Gathers unrelated static helpers in the companion of an abstract offset-walking base class,
 * whose checked and boundary lookups are built on its two abstract offset methods. The helpers
 * copy sets sized through expectedCapacity, merge runs of linked text nodes, and parse photo links
 * out of answer text. Others fill an Android ViewStructure for autofill from a node's packed
 * property table, read a transport stream clock value, build a JSON format from a base
 * configuration, run Compose effects and rewrite lists of briefs and their cards without mutating
 * them. Only isTraceEnabled keeps shared state: below API 29 it fills the reflection cache in the
 * companion fields on first use. All other helpers depend only on their arguments or on the
 * composition they run in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.support

import android.content.Context
import android.os.Build
import android.os.Trace
import android.text.InputType
import android.util.Log
import android.view.Display
import android.view.DragEvent
import android.view.View
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHashCode
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.model2.ApiException2
import app.model2.Brief
import app.model2.BriefCard
import app.model2.BriefContent
import app.model2.OwnerContext
import app.model.SavedCard
import app.photos.PhotoLink
import com.google.common.util.concurrent.ListenableFuture
import androidx.concurrent.futures.await
import androidx.compose.ui.draganddrop.toAndroidDragEvent
import androidx.compose.ui.autofill.populate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Subclasses supply nextOffset and previousOffset, which return -1 when no offset exists. The
 * OffsetMapping overrides here derive everything else from those two.
 */
abstract class TextUtils2() {

    /** Same as the no-argument constructor; the argument is ignored. */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Int) : this()

    /**
     * Accepts a next offset only when another next offset follows it. If nextOffset(3) is 5 but
     * nextOffset(5) is -1, the result is -1, so the last reachable offset is never returned. Each
     * call costs two nextOffset lookups.
     */
    fun checkedNext(offset: Int): Int {
        val next = nextOffset(offset)
        if (next == -1) {
            return -1
        }
        if (nextOffset(next) == -1) {
            return -1
        }
        return next
    }

    /**
     * Mirror of checkedNext: with previousOffset(5) = 2 and previousOffset(2) = -1 the result is
     * -1.
     */
    fun checkedPrevious(offset: Int): Int {
        val previous = previousOffset(offset)
        if (previous == -1) {
            return -1
        }
        if (previousOffset(previous) == -1) {
            return -1
        }
        return previous
    }

    /**
     * Unlike the checked variants, these pass the single lookup straight through, including its
     * -1.
     */
    fun previousBoundary(offset: Int): Int = previousOffset(offset)

    fun nextBoundary(offset: Int): Int = nextOffset(offset)

    abstract fun nextOffset(offset: Int): Int

    abstract fun previousOffset(offset: Int): Int

    abstract fun writeBytes(source: ByteArray, readOffset: Int, writeOffset: Int)

    companion object {
        // Filled lazily by isTraceEnabled from the Trace class; it is read together with
        // isTagEnabledMethod and is not set until that method has run.
        @JvmField
        var traceTagApp: Long = 0L

        // A non-null value means the reflective lookup has already succeeded, so isTraceEnabled
        // skips it.
        @JvmField
        var isTagEnabledMethod: Method? = null

        @JvmField
        var beginSectionMethod: Method? = null

        @JvmField
        var endSectionMethod: Method? = null

        // Upper bound used by truncateTo127.
        private const val MAX_AUTOFILL_HINT_LENGTH = 127

        /** Initial hash capacity that fits [expectedSize] elements without rehashing. */
        private fun expectedCapacity(expectedSize: Int): Int =
            if (expectedSize < 3) expectedSize + 1 else (expectedSize / 0.75f + 1.0f).toInt()

        // A value that already is a pe.t or a pe.s_2 comes back unchanged. Because pe.s_2 is
        // tested before Serializable, such a value is returned rather than wrapped a second time.
        // Any other Serializable value is wrapped in pe.s_2, and everything else in pe.t.
        @JvmStatic
        fun ensureSerializable(value: com.google.common.base.Supplier<Any?>): com.google.common.base.Supplier<Any?> =
            com.google.common.base.Suppliers.memoize(value)

        /** Joins the text of [start] through [end] (inclusive) into [start] and unlinks the rest. */
        @JvmStatic
        fun mergeTextNodes(
            start: org.commonmark.node.Text?,
            end: org.commonmark.node.Text?,
            totalLength: Int
        ) {
            // Nothing is merged when either bound is missing or the run is a single node.
            // Otherwise end must be reachable from start through f, and every node in between must
            // be a org.commonmark.node.Text, or the cast inside the loop throws.
            if (start == null || end == null || start === end)
                return
            // totalLength only presizes the builder; a wrong value changes capacity, never the
            // merged text.
            val text = StringBuilder(totalLength)
            // The walk stops at end.f, the node after end, so end itself is appended and l() is
            // called on it too.
            var next = start.next as org.commonmark.node.Node?
            val stop = end.next as org.commonmark.node.Node?

            text.append(start.literal)
            while (next !== stop) {
                val nextText = (next as org.commonmark.node.Text).literal
                text.append(nextText)

                // Read before l() runs, so whatever l() does to this node's links cannot redirect
                // the walk.
                val newNext = next!!.next as org.commonmark.node.Node?
                next.unlink()
                next = newNext
            }
            // start keeps its identity and receives the joined text. For example, nodes whose g
            // values are "ab", "c" and "d" leave start.g = "abcd".
            start.literal = text.toString()
        }

        @JvmStatic
        fun mergeAdjacentTextNodes(start: org.commonmark.node.Node?, end: org.commonmark.node.Node?) {
            // Tracks the current run of consecutive org.commonmark.node.Text nodes and the combined length of their
            // text, which becomes the builder capacity.
            var startNode: org.commonmark.node.Text? = null
            var endNode: org.commonmark.node.Text? = null
            var totalLength = 0
            var current = start
            while (current != null) {
                // Example: for T1 T2 X T3 T4 with start at T1 and end at T4, reaching X merges T1
                // and T2 into T1. The loop then stops at T4, and the final call after it merges T3
                // and T4.
                if (current is org.commonmark.node.Text) {
                    endNode = current
                    if (startNode == null) {
                        startNode = current
                    }
                    totalLength += current.literal.length
                } else {
                    // A non-text node closes the run. A run of one node is left as is, because its
                    // start and end are the same node.
                    mergeTextNodes(startNode, endNode, totalLength)
                    startNode = null
                    endNode = null
                    totalLength = 0
                }
                // end is inclusive: it is processed before this check, so a text node at end joins
                // the current run.
                if (current === end) {
                    break
                }
                current = current.next as org.commonmark.node.Node?
            }

            // we could have stopped in the middle, so merge what we have
            mergeTextNodes(startNode, endNode, totalLength)
        }

        /** Returns a copy of [source] without the first element equal to [element]. */
        @JvmStatic
        fun dropBeforeElement(
            source: Set<Any?>,
            element: Any?
        ): LinkedHashSet<Any?> {
            // Since source is a Set, at most one element can equal element, so the flag only
            // guards the predicate. Everything else is kept in its original iteration order.
            var removed = false
            // expectedCapacity sizes for the full source. For example, 12 elements give 12 / 0.75
            // + 1 = 17 slots, so removing one never triggers a rehash.
            val filtered = source.filterTo(LinkedHashSet(expectedCapacity(source.size))) {
                if (!removed && it == element) {
                    removed = true
                    false
                } else {
                    true
                }
            }

            return filtered
        }

        @JvmStatic
        fun subtractElements(
            a: Set<Any?>,
            elements: Iterable<Any?>
        ): Set<Any?> {
            // A one-shot Iterable is copied to a list first, so it is traversed once and can then
            // be tested many times.
            val list: Collection<Any?> = if (elements is Collection<Any?>) elements else elements.toList()

            // Every branch returns a new set in a's order. An empty list yields a plain copy, a
            // Set argument serves fast membership checks, and any other collection goes through
            // removeAll; for example, a = {1, 2, 3} with [2, 2] gives {1, 3}.
            return if (list.isEmpty()) {
                a.toSet()
            } else if (list is Set<Any?>) {
                a.filterTo(LinkedHashSet<Any?>()) { it !in list }
            } else {
                val result = LinkedHashSet<Any?>(a)
                result.removeAll(list)
                result
            }
        }

        /** Builds up to two upper-case initials from the words of [name], or "?" when there are none. */
        @JvmStatic
        fun initialsOf(name: String): String {
            // Trimming first keeps leading spaces from producing an empty first word. An empty or
            // blank name splits to a single empty string, which the filter drops.
            val words = Regex("\\s+").split(name.trim())
            // Words whose first character is not a letter or digit are skipped entirely rather
            // than searched for one. "  ada  -x lovelace king" gives "AL", "42 club" gives "4C",
            // and "-- !!" gives "?".
            val initials = words
                .filter { word ->
                    val first = word.firstOrNull()
                    first != null && first.isLetterOrDigit()
                }
                .take(2)
                .map { it.take(1).uppercase() }
            if (initials.isEmpty()) {
                return "?"
            }
            return initials.joinToString("")
        }

        /**
         * Parses "ex.lumo://photos/<uuid>/<names>" into the lower-case id and up to 12 decoded,
         * comma-separated names. Returns null when [address] has another scheme.
         */
        @JvmStatic
        fun parsePhotoLink(address: String): Pair<String?, List<String>>? {
            val prefix = "ex.lumo://photos/"
            if (!address.startsWith(prefix)) {
                return null
            }
            val rest = address.removePrefix(prefix)
            // Without a slash after the prefix, or with an id that fails the check below, the
            // result is the pair (null, empty list), which callers can tell apart from the null
            // returned for another scheme.
            val slashIndex = rest.indexOf('/')
            if (slashIndex >= 0) {
                // UUID.fromString accepts some non-canonical spellings, so the parsed id is
                // printed back and compared with the lower-cased text. Only the canonical form
                // passes, in any letter case.
                val familyId = runCatching { UUID.fromString(rest.substring(0, slashIndex)) }.getOrNull()
                val normalizedId = rest.substring(0, slashIndex).lowercase()
                if (familyId?.toString() == normalizedId) {
                    // Each comma-separated part is URL-decoded after "+" is turned into "%2B", so
                    // a plus sign survives instead of becoming a space. "Ann%20Lee,Bo+b, ,%zz"
                    // gives ["Ann Lee", "Bo+b"]: the blank part is filtered out and the part that
                    // fails to decode is dropped.
                    val memberList = rest.substring(slashIndex + 1).split(',')
                        .mapNotNull { part ->
                            runCatching { URLDecoder.decode(part.replace("+", "%2B"), "UTF-8").trim() }.getOrNull()
                        }
                        .filter { it.isNotEmpty() }
                    // The limit of 12 applies after decoding and filtering, so dropped parts do
                    // not count toward it.
                    return rest.substring(0, slashIndex).lowercase() to memberList.take(12)
                }
            }
            return null to emptyList()
        }

        /** Collects the "[name](ex.lumo://photos/...)" links found in [answer]. */
        @JvmStatic
        fun parsePhotoLinks(answer: String): ArrayList<PhotoLink> {
            val result = ArrayList<PhotoLink>()
            var remaining = answer
            while (true) {
                // The marker is "](" followed by the photos prefix, 19 characters in all, which is
                // why 19 is added below to reach the text just after it. When no further marker is
                // found, the scan ends and returns what it has collected.
                val startIndex = remaining.indexOf("](ex.lumo://photos/").takeIf { it >= 0 } ?: return result
                val namePart = remaining.substring(0, startIndex)
                // The display name runs from the nearest "[" before the marker, so "See
                // [Mom](...)" gives "Mom".
                val nameStart = namePart.lastIndexOf('[')
                val endIndex = remaining.indexOf(')', startIndex + 19)
                // A marker with no opening bracket before it or no closing parenthesis after it
                // stops the whole scan, keeping the links already found.
                if (nameStart < 0 || endIndex < 0) {
                    break
                }
                // The prefix is put back so that parsePhotoLink accepts the text. A malformed id
                // then gives a PhotoLink with a null photosFamilyId and no member ids, rather than
                // being skipped.
                val link = parsePhotoLink("ex.lumo://photos/${remaining.substring(startIndex + 19, endIndex)}")
                val displayName = namePart.substring(nameStart + 1)
                result.add(
                    PhotoLink(
                        label = displayName,
                        ids = link?.second ?: emptyList(),
                        deviceId = link?.first
                    )
                )
                // Continuing after the closing parenthesis keeps the next search from finding the
                // same marker again.
                remaining = remaining.substring(endIndex + 1)
            }
            return result
        }

        @JvmStatic
        fun Set<Any?>.plusAllElements(elements: Iterable<Any?>): LinkedHashSet<Any?> {
            // A plain Iterable has no size, so the estimate falls back to twice this set's size.
            val elementCount = (elements as? Collection<*>)?.size
            val expectedSize = if (elementCount != null) this.size + elementCount else this.size * 2
            // Example: 3 elements plus a list of 4 gives expectedCapacity(7) = 7 / 0.75 + 1 = 10.
            // This set's elements are added first, so a duplicate keeps its position from this
            // set.
            val result = LinkedHashSet<Any?>(expectedCapacity(expectedSize))
            result.addAll(this)
            result.addAll(elements)
            return result
        }

        @JvmStatic
        fun Set<Any?>.plusElement(element: Any?): LinkedHashSet<Any?> {
            // For a one-element set, expectedCapacity(2) = 3, because sizes below 3 just add one.
            // Adding an element already present leaves the copy equal to this set.
            val result = LinkedHashSet<Any?>(expectedCapacity(size + 1))
            result.addAll(this)
            result.add(element)
            return result
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun updateAutofillSemantics(
            info: ViewStructure,
            autofillNode: androidx.compose.ui.semantics.SemanticsInfo,
            autofillId: AutofillId,
            autofillSemantics: String,
            autofillTree: androidx.compose.ui.spatial.RectManager
        ) {
            // The library's populate fills the structure from the node's semantics.
            info.populate(autofillNode, autofillId, autofillSemantics, autofillTree)
        }

        /** Reads the PCR base of the transport stream packet at [startOfPacket] if it belongs to [pcrPid]. */
        @JvmStatic
        fun readPcrFromPacket(packetBuffer: androidx.media3.common.util.ParsableByteArray, startOfPacket: Int, pcrPid: Int): Long {
            // Positions the buffer with M(startOfPacket). Every rejection below returns the same
            // value, -9223372036854775807L.
            packetBuffer.setPosition(startOfPacket)
            if (packetBuffer.bytesLeft() < 5) {
                return -9223372036854775807L
            }
            val tsPacketHeader = packetBuffer.readInt()
            // Header bit 0x800000 set rejects the packet, and bits 8 to 20 must equal pcrPid. For
            // example, a header of 0x010010 passes this bit, gives (0x010010 and 0x1fff00) shr 8 =
            // 0x100 = 256, and has bit 0x20 set for the next check.
            if ((tsPacketHeader and 0x800000) != 0) {
                return -9223372036854775807L
            }
            if ((tsPacketHeader and 0x1fff00) shr 8 != pcrPid) {
                return -9223372036854775807L
            }
            // Besides bit 0x20 of the header, z() must be at least 7, a() at least 7, and bit 0x10
            // of z() set before six bytes are read.
            if ((tsPacketHeader and 0x20) != 0 &&
                packetBuffer.readUnsignedByte() >= 7 &&
                packetBuffer.bytesLeft() >= 7 &&
                (packetBuffer.readUnsignedByte() and 0x10) == 0x10
            ) {
                val pcrBytes = ByteArray(6)
                packetBuffer.readBytes(pcrBytes, 0, 6)
                // The value spans 33 bits: four whole bytes shifted to bits 25, 17, 9 and 1, plus
                // the top bit of the fifth byte. Each byte is masked with 0xff before widening, so
                // negative bytes do not sign-extend; all 0xFF bytes give 2^33 - 1 = 8589934591.
                // The rest of the fifth byte and the sixth byte are not used.
                return ((pcrBytes[0].toLong() and 0xffL) shl 25) or
                    ((pcrBytes[1].toLong() and 0xffL) shl 17) or
                    ((pcrBytes[2].toLong() and 0xffL) shl 9) or
                    ((pcrBytes[3].toLong() and 0xffL) shl 1) or
                    ((pcrBytes[4].toLong() and 0xffL) shr 7)
            }
            return -9223372036854775807L
        }

        // A null name gives null without scanning. Otherwise the result is the first context whose
        // ownerId matches ignoring case and whose isFamily is true, or null.
        @JvmStatic
        fun findContextByName(familyName: String?, contexts: List<OwnerContext>): OwnerContext? =
            familyName?.let { name ->
                contexts.firstOrNull { ctx -> ctx.ownerId.equals(name, ignoreCase = true) && ctx.isFamily }
            }

        // Collections.singleton returns an immutable one-element set.
        @JvmStatic
        fun singletonSet(element: Any?): Set<Any?> = Collections.singleton(element)

        // Other briefs are kept as the same instances. Unlike withSavedCards, this maps every
        // card, with or without an intent, and changes only the one whose id equals cardId. When
        // the brief has no content or no cards, withContent receives null.
        @JvmStatic
        fun updateCardInBrief(
            briefs: List<Brief>,
            starred: Boolean,
            briefId: String,
            cardId: String,
        ): ArrayList<Brief> = briefs.mapTo(ArrayList(briefs.size)) { brief ->
            if (brief.id != briefId) {
                brief
            } else brief.withContent(brief.content?.cards?.map { card ->
                if (card.id != cardId) card
                else card.copy(starred = starred)
            }?.let(::BriefContent))
        }

        // A null prefix, or data shorter than the prefix, gives false; an empty prefix gives true
        // for any data.
        @JvmStatic
        fun startsWithBytes(data: ByteArray, prefix: ByteArray?): Boolean {
            if (prefix != null && data.size >= prefix.size) {
                for (index in prefix.indices) {
                    if (data[index] != prefix[index]) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        // Being @Composable, it can only be called during composition, where .current of e3.p0_2.c
        // is read.
        @Composable
        @JvmStatic
        fun getStringResource(id: Int): String = androidx.compose.ui.platform.LocalContext.current.getString(id)

        // Splits raw into two Ints, converts each to Float and repacks their raw bits, first in
        // the high half: raw = (3L shl 32) or 4L gives 0x4040000040800000, the bits of 3.0f and
        // 4.0f. The low half is masked with 0xFFFFFFFF because the raw bits of a negative float,
        // such as 0xBF800000 for -1.0f, form a negative Int that would otherwise sign-extend over
        // the high half.
        @JvmStatic
        fun canonicalizeFloatPair(raw: Long): Long {
            val lowBits = raw.toInt()
            val highBits = (raw shr 32).toInt()
            return (highBits.toFloat().toRawBits().toLong() shl 32) or (lowBits.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)
        }

        // Length counts UTF-16 chars: a 200-char string keeps its first 127, and a 127-char string
        // is returned as is.
        @JvmStatic
        fun truncateTo127(input: String): String = if (input.length > MAX_AUTOFILL_HINT_LENGTH) {
            input.substring(0, MAX_AUTOFILL_HINT_LENGTH)
        } else {
            input
        }

        @JvmStatic
        fun createJsonFormat(builderAction: (kotlinx.serialization.json.JsonBuilder) -> Unit): kotlinx.serialization.json.Json =
            // kotlinx.serialization's own Json(from) builder: the default configuration, edited by builderAction.
            kotlinx.serialization.json.Json(kotlinx.serialization.json.Json.Default) { builderAction(this) }

        @Composable
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun BackHandlerEffect(
            enabled: Boolean,
            onBack: suspend (Any?) -> Unit
        ) {
            // activity-compose's own predictive back handler (the dispatcher owner, callback and
            // effects are its body).
            androidx.activity.compose.PredictiveBackHandler(enabled, onBack as suspend (kotlinx.coroutines.flow.Flow<androidx.activity.BackEventCompat>) -> Unit)
        }

        // Fills each "%s" with the next argument in order; surplus arguments are appended in
        // brackets and surplus placeholders stay literal. For ("a %s b", 1, 2) it appends "a " and
        // "1", finds no further "%s" from index 4, then appends " b" and " [2]", giving "a 1 b
        // [2]"; ("%s %s", "x") gives "x %s".
        @JvmStatic
        fun formatTemplate(pattern: String, vararg args: Any?): String {
            // The capacity guesses 16 chars per argument; it affects only allocation.
            val builder = StringBuilder(pattern.length + args.size * 16)
            var consumedIndex = 0
            var argIndex = 0

            while (argIndex < args.size) {
                val placeholderIndex = pattern.indexOf("%s", consumedIndex).takeIf { it != -1 } ?: break
                builder.append(pattern, consumedIndex, placeholderIndex)
                // safeToString keeps a throwing toString from aborting the formatting.
                builder.append(safeToString(args[argIndex++]))
                consumedIndex = placeholderIndex + 2
            }
            builder.append(pattern, consumedIndex, pattern.length)

            if (argIndex < args.size) {
                var separator = " ["
                while (argIndex < args.size) {
                    builder.append(separator)
                    builder.append(safeToString(args[argIndex++]))
                    separator = ", "
                }
                builder.append(']')
            }

            return builder.toString()
        }

        @JvmStatic
        fun StringBuilder.appendElement(value: Any?, transform: ((Any?) -> CharSequence)?) {
            // A given transform always wins. The CharSequence? branch also catches null, which
            // StringBuilder.append writes as "null"; a Char is appended as a single character
            // rather than through toString.
            when {
                transform != null -> append(transform(value))
                value is CharSequence? -> append(value)
                value is Char -> append(value)
                else -> append(value.toString())
            }
        }

        // Only the brief whose id equals briefId changes. There, mapCards sets saved on every card
        // that has an intent, not on one chosen card; cards without an intent keep their old
        // value.
        @JvmStatic
        fun List<Brief>.withSavedCards(briefId: String, saved: SavedCard): ArrayList<Brief> =
            mapTo(ArrayList(size)) { brief ->
                if (brief.id == briefId) brief.mapCards { card -> saved.applyTo(card) } else brief
            }

        /** Returns the lower-cased MIME type when it looks valid, otherwise "application/octet-stream". */
        @JvmStatic
        fun normalizeMimeType(type: String?): String {
            // Lower-cased first, so "Text/HTML" gives "text/html". A value with parameters, such
            // as "text/html; charset=utf-8", fails the pattern because spaces and ";" are not
            // allowed, and falls back to the default.
            if (type != null) {
                val lowercase = type.lowercase().takeIf {
                    Regex("[\\w!#$&^.+-]+/[\\w!#$&^.+-]+").matches(it)
                }
                if (lowercase != null) {
                    return lowercase
                }
            }
            return "application/octet-stream"
        }

        @JvmStatic
        suspend fun awaitFuture(future: ListenableFuture<*>): Any? = future.await()

        @JvmStatic
        fun safeToString(value: Any?): String {
            // A throwing toString does not escape: the failure is logged at WARNING with the
            // exception attached. A placeholder naming the class, identity hash and exception
            // class is returned instead, e.g. "<a.b.Foo@1b6d3586 threw
            // java.lang.IllegalStateException>".
            if (value == null) {
                return "null"
            }
            return try {
                value.toString()
            } catch (ex: Exception) {
                val objectToString = value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))

                Logger.getLogger("com.google.common.base.Strings").logp(
                    Level.WARNING,
                    "com.google.common.base.Strings",
                    "lenientToString",
                    "Exception during lenientFormat for $objectToString",
                    ex,
                )

                "<$objectToString threw ${ex.javaClass.name}>"
            }
        }

        @JvmStatic
        fun buildOrEmpty(set: Set<Any?>): Set<Any?> {
            // b() is called on the backing before s is read, so the size check sees its state
            // after that call. A positive s returns the same set; otherwise the result is the
            // shared rj.h_2.b.
            return if (set.size > 0) {
                set
            } else {
                emptySet()
            }
        }

        @Composable
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun collectIsActiveAsState(interactionSource: androidx.compose.foundation.interaction.InteractionSource): MutableState<Boolean> {
            // Remembered without a key, so the same state object is returned across changes of
            // interactionSource. Only the collector is rebuilt and, through the LaunchedEffect
            // key, restarted.
            val isActive = remember { mutableStateOf(false) }
            val collectInteractions = remember(interactionSource) {
                // Foundation's press collector: active while a press has started and not been
                // released or cancelled.
                val collect: suspend CoroutineScope.() -> Unit = {
                    val presses = mutableListOf<androidx.compose.foundation.interaction.PressInteraction.Press>()
                    interactionSource.interactions.collect { interaction ->
                        when (interaction) {
                            is androidx.compose.foundation.interaction.PressInteraction.Press -> presses.add(interaction)
                            is androidx.compose.foundation.interaction.PressInteraction.Release -> presses.remove(interaction.press)
                            is androidx.compose.foundation.interaction.PressInteraction.Cancel -> presses.remove(interaction.press)
                        }
                        isActive.value = presses.isNotEmpty()
                    }
                }
                collect
            }
            // LaunchedEffect cancels the previous collector coroutine when interactionSource
            // changes and when the composable leaves composition.
            LaunchedEffect(interactionSource, collectInteractions as suspend CoroutineScope.() -> Unit)
            return isActive
        }

        @JvmStatic
        fun asLongArray(value: Serializable?): LongArray? {
            // An IntArray is widened into a new LongArray. A LongArray is returned as the same
            // instance, so writes to the result reach the argument. Any other value, including
            // null, gives null.
            if (value is IntArray) {
                return LongArray(value.size) { value[it].toLong() }
            }
            if (value is LongArray) {
                return value
            }
            return null
        }

        // Uses the application context's files directory, so the path is
        // "<filesDir>/datastore/<fileName>" whichever Context is passed.
        @JvmStatic
        fun dataStoreFile(context: Context, fileName: String): File =
            File(context.applicationContext.filesDir, "datastore/$fileName")

        // Only ApiException2 is mapped by error code; any other exception gets the connection
        // message. An unknown code falls back to the exception's own message unless that is null
        // or blank.
        @JvmStatic
        fun errorMessageFor(err: Exception, partnerSpaceActive: Boolean): String = when (err) {
            is ApiException2 -> when (err.errorCode) {
                "family_gadget" -> "Group gadgets can't be shared person to person."
                "family_owner" -> "You own a group. Delete it in Settings > Group before you delete your account."
                "member_limit" -> "A group can have up to 10 members and invites."
                "family_exists" -> "You're already in a group."
                "already_family_gadget" -> "This gadget already belongs to the group."
                "owner_unavailable" -> if (partnerSpaceActive) "This group is no longer available. You're back in Personal."
                else "This group is no longer available."
                "not_found" -> "This is no longer available."
                "invalid_name" -> "Enter a name of 1 to 60 characters."
                "family_creation_limit" -> "You can own up to 5 groups."
                "family_owner_only" -> "Only the group owner can do that."
                "already_member" -> "That person is already in the group or has an invite."
                "already_in_family" -> "You're already in a group. Leave it before you join another."
                "family_unavailable" -> "Group is unavailable right now. Please try again."
                "family_owner_cannot_leave" -> "The group owner can't leave. Delete the group instead."
                else -> err.message?.takeUnless { it.isBlank() } ?: "Something went wrong. Please try again."
            }

            else -> "Couldn't reach Lumo. Check your connection and try again."
        }

        // Packs the drag position with x in the high 32 bits and y in the low 32, masking y for
        // the same sign-extension reason as canonicalizeFloatPair.
        @JvmStatic
        fun dragPositionBits(event: androidx.compose.ui.draganddrop.DragAndDropEvent): Long {
            val dragEvent = event.toAndroidDragEvent()
            return (dragEvent.x.toRawBits().toLong() shl 32) or (dragEvent.y.toRawBits().toLong() and 0xFFFFFFFFL)
        }

        // Returns null below API 31 or when getRoundedCorner has no corner at location. Positions
        // 0 to 3 are passed through unchanged, and any other position throws.
        @JvmStatic
        fun Display.getRoundedCornerInfo(location: Int): android.view.RoundedCorner? {
            if (Build.VERSION.SDK_INT >= 31) {
                val roundedCorner = getRoundedCorner(location)
                if (roundedCorner != null) {
                    return android.view.RoundedCorner(
                        when (val position = roundedCorner.position) {
                            0 -> 0
                            1 -> 1
                            2 -> 2
                            3 -> 3
                            else -> throw IllegalArgumentException("Invalid position: $position")
                        },
                        roundedCorner.radius,
                        roundedCorner.center.x,
                        roundedCorner.center.y,
                    )
                }
            }
            return null
        }

        // Throws for InvocationTargetException: a RuntimeException cause is rethrown as is, and
        // any other cause, including null, is wrapped in a RuntimeException. Every other exception
        // is only logged at verbose level.
        @JvmStatic
        fun logReflectionError(methodName: String, exception: Exception) {
            if (exception is InvocationTargetException) {
                val cause = exception.cause
                if (cause is RuntimeException) {
                    throw cause
                } else {
                    throw RuntimeException(cause)
                }
            } else {
                Log.v("Trace", "Unable to call ".plus(methodName).plus(" via reflection"), exception)
            }
        }

        /** Returns the five bits of [value] starting at bit [shift]. */
        @JvmStatic
        fun fiveBitsAt(value: Int, shift: Int): Int = (value shr shift) and 0x1f

        /**
         * Check the current state of application trace state.
         */
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            // From API 29 the check goes through ia.a_2.c(), and the reflection cache is never
            // touched.
            if (Build.VERSION.SDK_INT >= 29) {
                return Trace.isEnabled()
            }
            return try {
                // The lookup runs once. traceTagApp is stored before the method, so if getMethod
                // fails the tag stays cached, and the null method makes the next call retry both
                // lookups.
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                }
                isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (exception: Exception) {
                // Because logReflectionError rethrows an InvocationTargetException's cause, an
                // exception thrown inside isTagEnabled propagates out of here instead of yielding
                // false. Only lookup and access failures end in false.
                logReflectionError("isTagEnabled", exception)
                false
            }
        }

        @JvmStatic
        fun sequenceIterator(block: suspend SequenceScope<Any?>.() -> Unit): Iterator<Any?> =
            // The standard library's iterator builder (its SequenceBuilderIterator runs block as
            // its own continuation).
            iterator(block)

        /** Copies the cards with an intent from [known] onto the matching cards of these briefs. */
        @JvmStatic
        fun List<Brief>.withKnownCards(known: List<Brief>): List<Brief> {
            // Keys pair a brief id with a card id. Only cards with an intent and a non-null id are
            // recorded, and a repeated pair keeps the card put last.
            val knownCards = buildMap<Pair<String, String?>, BriefCard> {
                for (brief in known) {
                    val cards = brief.content?.cards ?: emptyList()
                    for (card in cards) {
                        if (card.intent != null) {
                            val cardId = card.id
                            if (cardId != null) {
                                put(brief.id to cardId, card)
                            }
                        }
                    }
                }
            }
            // With nothing known, the receiver itself is returned, not a copy.
            if (knownCards.isEmpty()) {
                return this
            }
            // mapCards passes only cards that have an intent, so a card here without an intent is
            // never replaced, even when its pair is known.
            return map { brief ->
                brief.mapCards { card -> knownCards[brief.id to card.id] ?: card }
            }
        }

        @JvmStatic
        fun groupUnavailableMessage(
            unavailable: Boolean,
            backInPersonal: Boolean,
            keptUnsynced: Boolean,
        ): String? {
            // Cases: unavailable with backInPersonal gives the long message, and unavailable alone
            // the short one. Without unavailable, "You're back in Personal." appears only when
            // both other flags are true; otherwise message is null.
            val message = if (unavailable) {
                if (backInPersonal) {
                    "This group is no longer available. You're back in Personal."
                } else {
                    "This group is no longer available."
                }
            } else if (backInPersonal && keptUnsynced) {
                "You're back in Personal."
            } else {
                null
            }
            // With keptUnsynced, the sync note is appended after a space, or stands alone when
            // message is null. (false, false, true) gives just the note, and (true, true, true)
            // gives both sentences.
            return if (keptUnsynced) {
                listOfNotNull(message, "Items that hadn't synced are kept on this phone.").joinToString(" ")
            } else {
                message
            }
        }

        /** Applies [transform] to every card that has an intent. */
        @JvmStatic
        fun Brief.mapCards(transform: (BriefCard) -> BriefCard): Brief = withContent(content?.cards?.map { card ->
            if (card.intent == null) card
            else transform(card)
        }?.let(::BriefContent))
    }
}
