@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.tasks

import ai.impo.ImpoApplication
import android.app.job.JobInfo
import androidx.media3.common.Format
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.SonicAudioProcessor
import androidx.media3.exoplayer.audio.SilenceSkippingAudioProcessor
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.TimestampAdjuster
import androidx.media3.common.util.Util
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.text.Subtitle
import androidx.media3.extractor.text.webvtt.WebvttCueInfo
import androidx.media3.extractor.ts.SectionPayloadReader
import androidx.media3.extractor.ts.TsPayloadReader
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.text.Editable
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.Choreographer
import android.view.KeyEvent
import android.view.View
import androidx.emoji2.text.EmojiSpan
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ServiceLifecycleDispatcher
import com.amap.agenui.render.image.ImageCallback
import com.amap.agenui.render.image.ImageLoadResult
import com.amap.agenui.render.image.ImageLoaderError
import com.amap.agenui.render.utils.AGenUILogger
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.util.PriorityMapping
import javax.inject.Provider
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzcs
import com.google.android.gms.internal.play_billing.zzjs
import com.airbnb.lottie.model.content.Mask
import com.google.firebase.FirebaseApp
import com.google.firebase.encoders.EncodingException
import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.application.AppStateMonitor
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.util.Clock
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.perf.session.gauges.GaugeManager
import androidx.compose.ui.node.DepthSortedSet
import androidx.compose.ui.node.Invalidation
import androidx.compose.ui.node.LayoutNode
import ai.impo.nativebridge.EchoStopReason
import androidx.collection.MutableScatterMap
import app.session.c1_2
import app.session.g0_2
import app.rewind.EndedSession
import android.widget.TextView as qk_2
import j7.d0_2
import j7.e0_2
import app.memory.search.x_2
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.time.Instant
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.Adler32
import jc.b0_2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume
import com.android.installreferrer.api.InstallReferrerClient
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class TaggedHolder : WorkScheduler, Subtitle, SectionPayloadReader, Factory<Any?>, hh.b_2, ImageCallback, AnalyticsEventReceiver, AnalyticsEventLogger, zzcs {

    @JvmField
    var kind: Int = 0

    @JvmField
    var firstValue: Any? = null

    @JvmField
    var secondValue: Any? = null

    @JvmField
    var thirdValue: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 10 and 28 get three fresh containers, and every other kind leaves all three slots
        // null.
        when (kind) {
            10 -> {
                this.firstValue = DepthSortedSet(false)
                this.secondValue = DepthSortedSet(false)
                this.thirdValue = DepthSortedSet(false)
            }
            28 -> {
                this.firstValue = IntArray(10)
                this.secondValue = IntArray(10)
                this.thirdValue = IntArray(10)
            }
            else -> {}
        }
    }

    companion object {
        /** Deletes a whole emoji span when the cursor touches its edge in the delete direction or sits inside it. */
        @JvmStatic
        fun deleteSpanAtCursor(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            // A held modifier leaves the key to default handling by returning false.
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                // Only a collapsed cursor qualifies. -1 means the editable has no selection, and a
                // ranged selection is left to normal deletion.
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // Forward delete takes a span that starts at the cursor, backspace one
                            // that ends at it, and a cursor strictly inside takes it either way.
                            // With a span over 3..5, backspace at 5 deletes 3..5, while backspace
                            // at 3 leaves it.
                            if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd) {
                                // Only the first matching span is deleted, and true tells the
                                // caller the key was consumed.
                                editable.delete(spanStart, spanEnd)
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }
    }

    fun renderText(textView: qk_2, markdown: String) {
        val plugins = thirdValue as List<aj.a_2>
        // Parsing runs before the b() hooks. c() sees the built text before it is set, and a()
        // runs after the view shows it.
        val node = (firstValue as tf.b_2).j(markdown)
        for (plugin in plugins) {
            plugin.b()
        }
        val config = secondValue as u_2
        val theme = config.b as pa.h_2
        val spanFactory = config.c as aj.c_2
        val nodeHandlers = aj.g_2(0)
        val blockHandler = cg.e_2(1)
        val visitor = x_2(
            spanFactory,
            nodeHandlers,
            aj.k_2(),
            Collections.unmodifiableMap(theme.b as HashMap<*, *>),
            blockHandler
        )
        visitor.d0(node)
        val spans = visitor.d as aj.k_2
        var builder: SpannableStringBuilder = aj.j_2(spans.a)
        // Spans are applied only after the whole text is built, so their offsets index the final
        // builder.
        for (span in spans.b as ArrayDeque<aj.i_2>) {
            builder.setSpan(span.a, span.b, span.c, span.d)
        }
        // Fall back to the raw text when rendering produced nothing
        if (TextUtils.isEmpty(builder) && !TextUtils.isEmpty(markdown)) {
            builder = SpannableStringBuilder(markdown)
        }
        for (plugin in plugins) {
            plugin.c(textView, builder)
        }
        textView.setText(builder, TextView.BufferType.SPANNABLE)
        for (plugin in plugins) {
            plugin.a(textView)
        }
    }

    fun removeCachedItem() {
        val cache = this.firstValue as MutableScatterMap<Any?, Any?>
        val key = this.secondValue as String
        // The list is taken out of the map and written back only when items remain, so a missing
        // key or an emptied list returns at once.
        val list = cache.remove(key) as MutableList<Any?>?
        list?.remove(this.thirdValue as () -> Any?)
        if (list?.isNullOrEmpty() != false) {
            return
        }
        cache[key] = list
    }

    fun persistSessions(list: ArrayList<*>) {
        (this.secondValue as (Any?) -> Any?).invoke(
            if (list.isEmpty()) {
                null
            } else {
                (this.thirdValue as Json).encodeToString(ListSerializer(EndedSession.serializer()), list as List<EndedSession>)
            }
        )
    }

    override fun getNextEventTimeIndex(l: Long): Int {
        val times = thirdValue as LongArray
        // Returns -1 once the found index lies past the last sorted time.
        val index = Util.binarySearchCeil(times, l, false, false)
        return if (index < times.size) index else -1
    }

    override fun consume(y_: ParsableByteArray) {
        val adjuster = secondValue as TimestampAdjuster
        // The last adjusted timestamp, or the first sample timestamp while none is stored. Each
        // read takes the adjuster's lock.
        val timestampUs = adjuster.lastAdjustedTimestampUs
        val offsetAdjuster = secondValue as TimestampAdjuster
        val offsetUs = offsetAdjuster.timestampOffsetUs
        // No sample is written while either value still equals the sentinel.
        if (timestampUs == -9223372036854775807L || offsetUs == -9223372036854775807L) {
            return
        }
        val format = this.firstValue as Format
        // The format is rebuilt only when the offset changes, and the new one reaches the output
        // before the sample that needs it.
        if (offsetUs != format.subsampleOffsetUs) {
            val builder = format.buildUpon()
            builder.setSubsampleOffsetUs(offsetUs)
            val updated = builder.build()
            firstValue = updated
            (this.thirdValue as TrackOutput).format(updated)
        }
        // Sample bytes are written before the metadata call that commits them with their size and
        // a zero offset.
        val size = y_.bytesLeft()
        (this.thirdValue as TrackOutput).sampleData(y_, size)
        (this.thirdValue as TrackOutput).sampleMetadata(timestampUs, 1, size, 0, null)
    }

    /**
     * Must run before consume(), which reads the adjuster from secondValue and the track output from
     * thirdValue.
     */
    override fun init(adjuster: TimestampAdjuster, output: ExtractorOutput, idGenerator: TsPayloadReader.TrackIdGenerator) {
        this.secondValue = adjuster
        idGenerator.generateNewId()
        // The track of type 5 is opened under the generated id and receives the format before any
        // sample. getTrackId throws while no id has been generated.
        val trackOutput = output.track(idGenerator.trackId, 5)
        thirdValue = trackOutput
        trackOutput.format(firstValue as Format)
    }

    override fun getEventTime(index: Int): Long {
        val times = this.thirdValue as LongArray
        // index must lie in 0 until the number of sorted times.
        Assertions.checkArgument(index >= 0)
        Assertions.checkArgument(index < times.size)
        return times[index]
    }

    override fun getCues(l: Long): List<Cue> {
        val cues = this.firstValue as List<*>
        val list = ArrayList<Cue>()
        val unpositioned = ArrayList<WebvttCueInfo>()
        for (index in cues.indices) {
            val times = secondValue as LongArray
            val start = index * 2
            // Each cue owns times 2i and 2i+1 as a half-open range. With 1000 and 2000, l = 1000
            // shows the cue and l = 2000 does not.
            if (times[start] <= l && l < times[start + 1]) {
                val cueInfo = cues[index] as WebvttCueInfo
                val cue = cueInfo.cue
                // A position equal to the lowest float marks a cue without its own position. These
                // cues are appended after the positioned ones.
                if (cue.line == -3.4028235E38f) {
                    unpositioned.add(cueInfo)
                } else {
                    list.add(cue)
                }
            }
        }
        // Sorting first fixes the order in which they are numbered below.
        // Unpositioned cues are numbered in order of their start times.
        Collections.sort(unpositioned) { c1, c2 -> java.lang.Long.compare(c1.startTimeUs, c2.startTimeUs) }
        for (index in unpositioned.indices) {
            val cue = unpositioned[index].cue
            // The i-th unpositioned cue gets line -1 - i, so they stack as -1, -2, -3, and line
            // type 1 (a line number). Its other fields are copied.
            list.add(
                cue.buildUpon().setLine((-1 - index).toFloat(), 1).build()
            )
        }
        return list
    }

    fun dispatch(h0_: LayoutNode, u_: Invalidation) {
        val firstSet = firstValue as DepthSortedSet
        val secondSet = secondValue as DepthSortedSet
        val thirdSet = thirdValue as DepthSortedSet
        // Ordinal 0 files into the first and third sets, and 1 into the second and third. For 2
        // and 3, a node with a lookahead root goes only into the third set; otherwise it goes into the
        // first or second set.
        when (u_.ordinal) {
            0 -> {
                firstSet.add(h0_)
                thirdSet.add(h0_)
            }
            1 -> {
                secondSet.add(h0_)
                thirdSet.add(h0_)
            }
            2 -> {
                if (h0_.lookaheadRoot != null) {
                    thirdSet.add(h0_)
                    return
                }
                firstSet.add(h0_)
            }
            3 -> {
                if (h0_.lookaheadRoot != null) {
                    thirdSet.add(h0_)
                    return
                }
                secondSet.add(h0_)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun logEvent(name: String, e: Bundle?) {
        // The kind-21 lock object lets only one event wait at a time, so thirdValue holds a single
        // latch.
        synchronized(secondValue!!) {
            Logger.getLogger().apply {
                v("Logging event $name to Firebase Analytics with params $e")
                // The latch exists before g(e) is called, so a j() callback fired during g(e) is
                // still counted.
                thirdValue = CountDownLatch(1)
                (firstValue as CrashlyticsOriginAnalyticsEventLogger).logEvent(name, e)
                v("Awaiting app exception callback from Analytics...")
                try {
                    // Waits at most 500 ms. A timeout or an interrupt is only logged, and the
                    // method returns normally.
                    val awaitSuccess = (thirdValue as CountDownLatch).await(500, TimeUnit.MILLISECONDS)
                    if (awaitSuccess) {
                        v("App exception callback received from Analytics listener.")
                    } else {
                        w(
                            "Timeout exceeded while awaiting app exception callback from Analytics listener.",
                            null
                        )
                    }
                } catch (ex: InterruptedException) {
                    Log.e(
                        "FirebaseCrashlytics",
                        "Interrupted while awaiting app exception callback from Analytics listener.",
                        null
                    )
                }
            }
            // Clearing the latch turns any late "_ae" callback into a no-op.
            thirdValue = null
        }
    }

    override fun get(): Any? =
        when (kind) {
            8 -> {
                val context = (firstValue as Provider<*>).get() as Context
                val store = (secondValue as Provider<*>).get() as EventStore
                val config = (thirdValue as Provider<*>).get() as SchedulerConfig
                TaggedHolder(context, store, config, 11)
            }
            14 -> {
                val appContext = (firstValue as hh.c_2).b as Context
                val blockingDispatcher = (secondValue as hh.d_2).get() as CoroutineContext
                val sessionDataSerializer = (thirdValue as hh.d_2).get() as g0_2
                fh.p_2.b(
                    sessionDataSerializer,
                    d5.a_2(h_2(sessionDataSerializer, 23)),
                    CoroutineScope(blockingDispatcher),
                    fh.o_2(appContext, 1)
                )
            }
            else -> {
                val dispatcher = (firstValue as hh.d_2).get() as CoroutineContext
                val component = (secondValue as hh.d_2).get() as c1_2
                val store = (thirdValue as hh.d_2).get() as c5.g_2
                ih.n_2(dispatcher, component, store)
            }
        }

    fun visitPlugin(a_: aj.a_2) {
        // Plugins already placed are skipped, so each appears once.
        if ((secondValue as MutableList<Any?>).contains(a_)) return
        // thirdValue holds plugins whose dependencies are still being resolved, so meeting one of
        // them again means a cycle.
        if ((thirdValue as MutableSet<Any?>).contains(a_)) {
            throw IllegalStateException("Cyclic dependency chain found: $thirdValue")
        }
        (thirdValue as MutableSet<Any?>).add(a_)
        // d(this) lets the plugin pull in its dependencies through this method, so they land in
        // the list before it.
        a_.d(this)
        (thirdValue as MutableSet<Any?>).remove(a_)
        if ((secondValue as MutableList<Any?>).contains(a_)) return
        // Core plugins go first
        if (bj.c_2::class.java.isAssignableFrom(a_.javaClass)) {
            (secondValue as MutableList<Any?>).add(0, a_)
        } else {
            (secondValue as MutableList<Any?>).add(a_)
        }
    }

    override fun getEventTimeCount(): Int = (thirdValue as LongArray).size

    override fun onEvent(name: String, bundle: Bundle) {
        // Only the "_ae" event releases a waiting logEvent(), and only while a latch is set.
        val latch = thirdValue as CountDownLatch?
        if (latch != null && "_ae" == name) {
            latch.countDown()
        }
    }

    fun hasPendingUpload(h0_: LayoutNode): Boolean {
        // Counts only while lookaheadRoot is set, so a queued node without one returns false.
        val detached = h0_.lookaheadRoot == null
        val queued = (firstValue as DepthSortedSet).contains(h0_) ||
            (secondValue as DepthSortedSet).contains(h0_)
        return !detached && queued
    }

    @Throws(IOException::class)
    fun encodeTo(o: Any?, stream: ByteArrayOutputStream) {
        val encoders = firstValue as HashMap<Any?, Any?>
        val context = ag.g_2(
            stream, encoders,
            secondValue as HashMap<*, *>,
            thirdValue as ObjectEncoder<Any?>?
        )
        // The context is built before the null check, and a null object writes nothing.
        if (o == null) return
        // Lookup uses the exact runtime class, so a subclass without its own entry throws EncodingException.
        val encoder: ObjectEncoder<Any?> = encoders[o.javaClass] as ObjectEncoder<Any?>? ?: throw EncodingException("No encoder for ${o.javaClass}")
        encoder.encode(o, context)
    }

    @Synchronized
    fun clearIfCurrent(sessionId: String) {
        // Clears only when the stored current session has this id. Any other session, or an
        // unreadable one, is kept.
        if (this.getCurrentSession()?.a == sessionId) {
            (this.secondValue as (Any?) -> Any?).invoke(null)
        }
    }

    /**
     * Hands every stored session to [handler] and drops it once handled; a session whose reason is unknown
     * is dropped directly, and a failed one only when [shouldRemove] accepts the error.
     */
    suspend fun flushCachedSessions(shouldRemove: (Throwable) -> Boolean, handler: suspend (String, Instant, EchoStopReason) -> Unit): Boolean {
        // Each removal rereads and rewrites storage, while the loop walks the snapshot taken here.
        for (session in getSessions()) {
            val reasonName = session.reason
            val sessionId = session.sessionId
            // Reasons are matched by name against the EchoStopReason entries. An entry with an unknown name cannot be
            // handled, so it is dropped.
            val reason = EchoStopReason.entries.firstOrNull { it.name == reasonName }
            if (reason == null) {
                removeSession(sessionId)
                continue
            }
            try {
                handler(sessionId, Instant.ofEpochMilli(session.endedAtMillis), reason)
                // Removal follows a successful handler call only. After a throw the session stays
                // for a later flush unless shouldRemove accepts the error.
                removeSession(session.sessionId)
            } catch (e: Throwable) {
                coroutineContext.ensureActive()
                if (shouldRemove.invoke(e)) {
                    removeSession(session.sessionId)
                }
            }
        }
        // Storage is reread, so true means nothing is left, including sessions stored during the
        // flush.
        return getSessions().isEmpty()
    }

    override fun onFailure(e: ImageLoaderError?) {
        if (AGenUILogger.isLoggingEnabled()) {
            AGenUILogger.w("StyleHelper", "background-image load failed, url=${secondValue as String}", e)
        }
    }

    override fun onSuccess(imageLoadResult: ImageLoadResult) {
        // With a base drawable the loaded image is layered over it. Without one, the loaded image
        // becomes the background alone.
        val drawable = (firstValue as Drawable?)?.let {
            LayerDrawable(arrayOf(it, imageLoadResult.drawable))
        }
        (thirdValue as View).background = drawable ?: imageLoadResult.drawable
    }

    fun checkGlyph(value: CharSequence, start: Int, end: Int, metadata: i5.u_2): Boolean {
        // Low two bits cache the result: 1 = no glyph, 2 = glyph present
        if ((metadata.c and 3) == 0) {
            val glyphChecker = thirdValue as i5.e_2
            val reader = metadata.b()
            val offset = reader.a(8)
            if (offset != 0) {
                (reader.d as ByteBuffer).getShort(offset + reader.a)
            }
            val paintChecker = glyphChecker as i5.b_2
            val builderHolder = i5.b_2.b
            if (builderHolder.get() == null) {
                builderHolder.set(StringBuilder())
            }
            val builder = builderHolder.get() as StringBuilder
            // The shared builder is cleared and refilled with chars start until end for each
            // check.
            builder.setLength(0)
            var index = start
            while (index < end) {
                builder.append(value[index])
                index++
            }
            val hasGlyph = paintChecker.a.hasGlyph(builder.toString())
            // Bit 4 is kept while the low bits are set: c = 4 becomes 6 with a glyph and 5
            // without. The check therefore runs at most once per metadata.
            val flags = metadata.c and 4
            metadata.c = if (hasGlyph) flags or 2 else flags or 1
        }
        return (metadata.c and 3) == 2
    }

    /**
     * True when any of the three sets holds an entry.
     */
    fun hasPendingItems(): Boolean =
        !((firstValue as DepthSortedSet).isEmpty() &&
            (thirdValue as DepthSortedSet).isEmpty() &&
            (secondValue as DepthSortedSet).isEmpty())

    fun fetchInstallReferrer(responseCode: Int) {
        val resumed = this.secondValue as AtomicBoolean
        val continuation = this.thirdValue as CancellableContinuation<String?>
        var referrer: String? = null
        // 0 means the referrer service answered successfully
        if (responseCode == 0) {
            val client = this.firstValue as InstallReferrerClient
            // A failed read leaves the referrer null, and null is still delivered.
            referrer = runCatching { client.installReferrer.installReferrer }.getOrNull()
        }
        // The flag lets only the first callback resume the continuation, and only while it is
        // active.
        if (resumed.compareAndSet(false, true) && continuation.isActive) {
            continuation.resume(referrer)
        }
    }

    fun observe(event: Lifecycle.Event) {
        // Run the previous dispatch before queuing the next one
        (thirdValue as ServiceLifecycleDispatcher.DispatchRunnable?)?.run()
        // postAtFrontOfQueue puts this dispatch ahead of messages already queued on the main
        // looper.
        val statefulObserver = ServiceLifecycleDispatcher.DispatchRunnable(firstValue as LifecycleRegistry, event)
        thirdValue = statefulObserver
        (secondValue as Handler).postAtFrontOfQueue(statefulObserver)
    }

    /**
     * Scans the emoji trie from start and reports each match to callback. Returns
     * callback.getResult() once the input ends, the count limit is reached or the callback stops.
     */
    fun findEmojiMatches(
        sequence: CharSequence,
        start: Int,
        end: Int,
        maxEmojiCount: Int,
        replaceAll: Boolean,
        callback: i5.m_2
    ): Any? {
        val state = i5.o_2((secondValue as x_2).d as i5.r_2)
        var index = start
        // start must be below the length of sequence, because this read comes before any end
        // check.
        var codePoint = Character.codePointAt(sequence, index)
        var count = 0
        var proceed = true
        outer@ while (true) {
            val matchStart = index
            // The walk stops once maxEmojiCount matches are reported or the callback returns
            // false.
            while (index < end && count < maxEmojiCount && proceed) {
                val children = state.c.a
                val node = if (children == null) null else children.get(codePoint) as i5.r_2?
                // 1: no match, restart after the first code point; 2: keep walking; 3: emoji found
                val action: Int
                if (state.a != 2) {
                    if (node == null) {
                        state.a()
                        action = 1
                    } else {
                        state.a = 2
                        state.c = node
                        state.f = 1
                        action = 2
                    }
                } else if (node != null) {
                    state.c = node
                    state.f++
                    action = 2
                } else if (codePoint == 65038) {
                    state.a()
                    action = 1
                } else if (codePoint != 65039) {
                    val current = state.c
                    if (current.b != null) {
                        // A match of one code point counts only when state.b() accepts it.
                        if (state.f == 1) {
                            if (!state.b()) {
                                state.a()
                                action = 1
                            } else {
                                state.d = state.c
                                state.a()
                                action = 3
                            }
                        } else {
                            state.d = current
                            state.a()
                            action = 3
                        }
                    } else {
                        state.a()
                        action = 1
                    }
                } else {
                    // Code point 65039 extends the walk without moving to another trie node.
                    action = 2
                }
                state.e = codePoint
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue
                        }
                        // Unless replaceAll is set, a sequence the font already draws is skipped
                        // and not counted.
                        if (!replaceAll && checkGlyph(sequence, matchStart, index, state.d.b)) {
                            continue@outer
                        }
                        proceed = callback.o(sequence, matchStart, index, state.d.b)
                        count++
                        continue@outer
                    }
                    index += Character.charCount(codePoint)
                    if (index < end) {
                        codePoint = Character.codePointAt(sequence, index)
                    }
                    continue
                }
                // After a miss the scan resumes one code point past matchStart, not at index, so a
                // failed prefix does not hide a later emoji. A surrogate pair at matchStart moves
                // index by 2.
                index = Character.charCount(Character.codePointAt(sequence, matchStart)) + matchStart
                if (index < end) {
                    codePoint = Character.codePointAt(sequence, index)
                }
                continue@outer
            }
            // A match still open when the input ends is reported here, under the same count limit,
            // stop flag and glyph rule.
            if (state.a == 2 && state.c.b != null && (state.f > 1 || state.b()) && count < maxEmojiCount && proceed
                && (replaceAll || !checkGlyph(sequence, matchStart, index, state.c.b))) {
                callback.o(sequence, matchStart, index, state.c.b)
            }
            return callback.getResult()
        }
    }

    override fun toString(): String {
        return when (kind) {
            13 -> {
                val mimeType = thirdValue as String?
                val action = secondValue as String?
                val sb = StringBuilder("NavDeepLinkRequest{")
                val uri = firstValue as Uri?
                if (uri != null) {
                    sb.append(" uri=")
                    sb.append(uri.toString())
                }
                if (action != null) {
                    sb.append(" action=")
                    sb.append(action)
                }
                if (mimeType != null) {
                    sb.append(" mimetype=")
                    sb.append(mimeType)
                }
                sb.append(" }")
                sb.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * An absent or unparsable value yields null.
     */
    fun getCurrentSession(): g.d_2? =
        ((firstValue as () -> Any?).invoke() as String?)
            ?.let { json ->
                runCatching {
                    (thirdValue as Json).decodeFromString(g.d_2.serializer(), json)
                }.getOrNull()
            }

    /**
     * An absent or unparsable value yields an empty list, so callers never see a read error.
     */
    fun getSessions(): List<EndedSession> =
        ((firstValue as () -> Any?).invoke() as String?)
            ?.let { json ->
                runCatching {
                    (thirdValue as Json).decodeFromString(ListSerializer(EndedSession.serializer()), json)
                }.getOrNull()
            }
            ?: emptyList()

    @Synchronized
    fun removeSession(sessionId: String) {
        // The read-filter-write runs under the instance lock, which endSession and clearIfCurrent
        // share, so concurrent edits do not drop each other.
        val list = ArrayList<EndedSession>()
        for (session in getSessions()) {
            if (session.sessionId != sessionId) {
                list.add(session)
            }
        }
        persistSessions(list)
    }

    @Synchronized
    fun endSession(sessionId: String, endedAt: Instant, reason: EchoStopReason) {
        val list = ArrayList<EndedSession>()
        for (session in getSessions()) {
            if (session.sessionId != sessionId) {
                list.add(session)
            }
        }
        // Any earlier entry for this id is replaced by this one.
        val end = EndedSession(endedAt.toEpochMilli(), sessionId, reason.name)
        persistSessions(ArrayList(list + end))
    }

    fun release(key: r7.a_2) {
        // The key must be registered, since a missing entry casts null and throws.
        val released = (firstValue as HashMap<Any?, Any?>).remove(key) as i7.k_2
        val holder = (thirdValue as h7.g_2).p[released] as h7.f_2?
        if (holder != null) {
            synchronized(holder) {
                // The count drops under the holder's own lock.
                holder.d--
            }
        }
    }

    override fun schedule(transportContext: TransportContext, attemptNumber: Int) {
        schedule(transportContext, attemptNumber, false)
    }

    override fun schedule(transportContext: TransportContext, attemptNumber: Int, force: Boolean) {
        val config = thirdValue as SchedulerConfig
        val context = firstValue as Context
        val componentName = ComponentName(context, JobInfoSchedulerService::class.java)
        val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler

        // The job id is an Adler32 checksum of package, backend, priority and extras
        val adler32 = Adler32()
        // The same package, backend, priority and extras always yield the same id, so a later
        // schedule replaces the pending job.
        adler32.update(context.packageName.toByteArray(Charset.forName("UTF-8")))
        val backendName = transportContext.backendName
        adler32.update(backendName.toByteArray(Charset.forName("UTF-8")))
        val buffer = ByteBuffer.allocate(4)
        val priority = transportContext.priority
        adler32.update(buffer.putInt(PriorityMapping.toInt(priority)).array())
        val extras = transportContext.extras
        if (extras != null) {
            adler32.update(extras)
        }
        // toInt keeps the low 32 bits of the unsigned checksum, so ids can be negative: 4294967295
        // becomes -1.
        val jobId = adler32.value.toInt()

        if (!force) {
            var scheduledAttempt: Int? = null
            for (jobInfo in jobScheduler.allPendingJobs) {
                // getInt gives 0 for a job without this extra.
                val attempt = jobInfo.extras.getInt("attemptNumber")
                if (jobInfo.id == jobId) {
                    scheduledAttempt = attempt
                    break
                }
            }

            // Unless force is set, a pending job with an equal or later attempt wins and nothing
            // is rescheduled.
            if (scheduledAttempt != null && scheduledAttempt >= attemptNumber) {
                Logging.d(
                    "JobInfoScheduler",
                    "Upload for context %s is already scheduled. Returning...",
                    transportContext
                )
                return
            }
        }

        // The store reads next_request_ms of this backend and priority; with no stored row the
        // next-request time is 0.
        val nextRequestMs: Long = (secondValue as EventStore).getNextCallTime(transportContext)

        val builder = JobInfo.Builder(jobId, componentName)
        builder.setMinimumLatency(config.getScheduleDelay(priority, nextRequestMs, attemptNumber))
        val flags = config.getFlags(priority)
        if (flags.contains(SchedulerConfig.Flag.NETWORK_UNMETERED)) {
            // 2 is JobInfo.NETWORK_TYPE_UNMETERED and 1 is NETWORK_TYPE_ANY, so every job needs
            // some network.
            builder.setRequiredNetworkType(2)
        } else {
            builder.setRequiredNetworkType(1)
        }
        if (flags.contains(SchedulerConfig.Flag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }
        if (flags.contains(SchedulerConfig.Flag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }
        // The extras carry the attempt that the pending-job check above reads back.
        val bundle = PersistableBundle().apply {
            putInt("attemptNumber", attemptNumber)
            putString("backendName", backendName)
            putInt("priority", PriorityMapping.toInt(priority))
            if (extras != null) {
                putString("extras", Base64.encodeToString(extras, 0))
            }
        }
        builder.setExtras(bundle)
        val args = arrayOf<Any?>(
            transportContext,
            jobId,
            config.getScheduleDelay(priority, nextRequestMs, attemptNumber),
            nextRequestMs,
            attemptNumber
        )
        val tag = "TRuntime." + "JobInfoScheduler"
        // Level 3 is Log.DEBUG. Formatting is skipped when it is off.
        if (Log.isLoggable(tag, 3)) {
            Log.d(
                tag,
                String.format(
                    "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    *args
                )
            )
        }
        jobScheduler.schedule(builder.build())
    }

    override fun zza(th: Throwable) {
        val client = thirdValue as jc.y_2
        // Both paths record code 28 with the matching reason and then run the fallback.
        if (th is TimeoutException) {
            client.G(28, zzjs.BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT, b0_2.r)
            zzc.zzo("BillingClientTesting",
                "Asynchronous call to Billing Override Service timed out.", th)
        } else {
            client.G(28, zzjs.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION, b0_2.r)
            zzc.zzo("BillingClientTesting",
                "An error occurred while retrieving billing override.", th)
        }
        (secondValue as Runnable).run()
    }

    override fun zzb(result: Any?) {
        val intValue = result as Int
        val client = thirdValue as jc.y_2
        // A positive value resolves the call with that code. Zero or less runs the fallback
        // instead.
        if (intValue > 0) {
            val billingResult = b0_2.a(
                intValue,
                "Billing override value was set by a license tester.")
            client.G(7, zzjs.LICENSE_TESTER_BILLING_OVERRIDE, billingResult)
            (firstValue as jc.v_2).accept(billingResult)
            return
        }
        (secondValue as Runnable).run()
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.firstValue = first
        this.secondValue = second
        this.thirdValue = third
    }

    constructor(client: jc.y_2, listener: jc.v_2, fallback: Runnable) {
        this.kind = 27
        this.firstValue = listener
        this.secondValue = fallback
        this.thirdValue = client
    }

    // Firebase performance trace and remote config setup
    constructor(application: ImpoApplication) {
        this.kind = 6
        // Without initialized apps both lookups are skipped and the slots stay null.
        val hasApps = !FirebaseApp.getApps(application).isEmpty()
        var trace: Trace? = null
        val perfInit: FirebasePerformance? = if (hasApps) {
            FirebaseApp.getInstance().get(FirebasePerformance::class.java)
        } else null
        firstValue = perfInit

        val remoteConfigInit: FirebaseRemoteConfig? = if (hasApps) {
            FirebaseRemoteConfig.getInstance()
        } else null
        secondValue = remoteConfigInit

        // Read runtime toggle via SharedPreferences
        val enabled = application.getSharedPreferences(
            "impo_analytics", Context.MODE_PRIVATE
        ).getBoolean("enabled", false)

        // perfInit receives the toggle even when it is false.
        perfInit?.setPerformanceCollectionEnabled(enabled)

        // Start app launch trace only when enabled
        if (enabled) {
            if (perfInit != null) {
                trace = Trace("impo_app_start", TransportManager.getInstance(), Clock(), AppStateMonitor.getInstance(), GaugeManager.getInstance())
                trace.start()
            }
            // thirdValue keeps the trace only when enabled and perfInit exists; otherwise it stays
            // null.
            thirdValue = trace
        }

        // Apply remote config settings with a 12-hour minimum fetch interval
        if (remoteConfigInit != null) {
            val settings = FirebaseRemoteConfigSettings.Builder()
            // 43200 s is 12 h. The setter rejects a negative interval.
            settings.setMinimumFetchIntervalInSeconds(43200L)
            settings.setFetchTimeoutInSeconds(5L)
            val configSettings = settings.build()
            // The settings are applied first, and the fetch and the activation run on the config
            // afterwards.
            remoteConfigInit.setConfigSettingsAsync(configSettings)
                .continueWithTask { remoteConfigInit.fetch() }
                .continueWithTask { remoteConfigInit.activate() }
        }
    }

    constructor(readStore: () -> Any?, writeStore: (Nothing) -> Any?, marker: Byte) {
        this.kind = 16
        this.firstValue = readStore
        this.secondValue = writeStore
        this.thirdValue = Json { ignoreUnknownKeys = true }
    }

    constructor(entries: List<*>) {
        this.kind = 29
        this.thirdValue = entries
        // firstValue and secondValue are parallel lists, where index i holds the path and
        // transform of entries[i].
        this.firstValue = ArrayList<Any?>(entries.size)
        this.secondValue = ArrayList<Any?>(entries.size)
        for (index in 0 until entries.size) {
            val paths = firstValue as ArrayList<Any?>
            val source = (entries[index] as Mask).maskPath
            paths.add(source.createAnimation())
            val transform = (entries[index] as Mask).opacity
            (secondValue as ArrayList<Any?>).add(transform.createAnimation())
        }
    }

    constructor(kind: Int, items: ArrayList<*>) {
        this.kind = kind
        when (kind) {
            5 -> {
                // The list is a wrapped copy, so later changes to items do not reach the cues.
                this.firstValue = Collections.unmodifiableList(ArrayList<Any?>(items))
                // Cue i stores its start at 2i and its end at 2i+1, and thirdValue holds all times
                // sorted. Cues (0,500) and (200,800) give [0,500,200,800] and [0,200,500,800].
                this.secondValue = LongArray(items.size * 2)
                for (index in 0 until items.size) {
                    val cueInfo = items[index] as WebvttCueInfo
                    val start = index * 2
                    val times = secondValue as LongArray
                    times[start] = cueInfo.startTimeUs
                    times[start + 1] = cueInfo.endTimeUs
                }
                val times = secondValue as LongArray
                val sorted = Arrays.copyOf(times, times.size)
                this.thirdValue = sorted
                Arrays.sort(sorted)
            }
            else -> {
                this.firstValue = items
                this.secondValue = ArrayList<Any?>(items.size)
                this.thirdValue = HashSet<Any?>(3)
            }
        }
    }

    constructor(parser: tf.b_2, config: u_2, plugins: List<*>) {
        this.kind = 2
        this.firstValue = parser
        this.secondValue = config
        this.thirdValue = plugins
    }

    constructor(owner: LifecycleOwner) {
        this.kind = 4
        // The registry enforces main-thread calls.
        this.firstValue = LifecycleRegistry(owner)
        this.secondValue = Handler(Looper.getMainLooper())
    }

    constructor(readStore: () -> Any?, writeStore: (Nothing) -> Any?) {
        this.kind = 15
        this.firstValue = readStore
        this.secondValue = writeStore
        this.thirdValue = Json { ignoreUnknownKeys = true }
    }

    constructor(analytics: CrashlyticsOriginAnalyticsEventLogger) {
        this.kind = 21
        this.secondValue = Any()
        this.firstValue = analytics
    }

    constructor(mimeType: String) {
        this.kind = 7
        // The builder normalizes both MIME types.
        val builder = Format.Builder()
        builder.setContainerMimeType("video/mp2t")
        builder.setSampleMimeType(mimeType)
        this.firstValue = builder.build()
    }

    constructor(metadata: x_2, spanFactory: bi.b_2, glyphChecker: i5.b_2, codePointSets: Set<*>) {
        this.kind = 22
        this.firstValue = spanFactory
        this.secondValue = metadata
        this.thirdValue = glyphChecker
        // Each set runs through the matcher with a limit of 1 and replaceAll on, during
        // construction.
        if (!codePointSets.isEmpty()) {
            for (entry in codePointSets) {
                val codePoints = entry as IntArray
                val text = String(codePoints, 0, codePoints.size)
                val callback = g.l0_2(text, 1)
                findEmojiMatches(text, 0, text.length, 1, true, callback)
            }
        }
    }

    constructor(context: CoroutineContext) {
        this.kind = 24
        this.firstValue = context
        this.secondValue = LinkedHashMap<Any?, Any?>()
        this.thirdValue = LinkedHashMap<Any?, Any?>()
    }

    constructor(processors: Array<AudioProcessor>) {
        this.kind = 26
        val silenceProcessor = SilenceSkippingAudioProcessor()
        // Both rates start at 1.0 and the formats at the unset value.
        val speedProcessor = SonicAudioProcessor()
        // The given processors followed by the silence and speed processors
        val all = arrayOfNulls<AudioProcessor>(processors.size + 2)
        this.firstValue = all
        System.arraycopy(processors, 0, all, 0, processors.size)
        this.secondValue = silenceProcessor
        this.thirdValue = speedProcessor
        all[processors.size] = silenceProcessor
        all[processors.size + 1] = speedProcessor
    }

    constructor(source: pa.h_2) {
        this.kind = 18
        this.firstValue = source
        this.secondValue = Choreographer.getInstance()
        this.thirdValue = h5.a_2(this)
    }

    constructor(base: Drawable?, view: View, url: String) {
        this.kind = 17
        this.firstValue = base
        this.thirdValue = view
        this.secondValue = url
    }

    constructor(track: e0_2) {
        this.kind = 25
        this.thirdValue = track
        this.firstValue = o0_2.k(null)
        val handler = this.firstValue as Handler
        val callback = d0_2(this)
        this.secondValue = callback
        // Stream events arrive on the handler from o0_2.k(null).
        track.a.registerStreamEventCallback(h7.b0_2(handler, 1), callback)
    }

    constructor(owner: h7.g_2, key: i7.k_2) {
        this.kind = 19
        this.thirdValue = owner
        this.firstValue = HashMap<Any?, Any?>()
        this.secondValue = key
    }

    constructor(player: h7.c0_2, context: Context) {
        this.kind = 20
        this.thirdValue = player
        // The context is held weakly so this holder does not keep it alive.
        this.firstValue = WeakReference(context)
        val listener = h7.a0_2(this)
        this.secondValue = listener
        val handler: d7.i0_2 = player.w.a(player.u, null)
        context.registerDeviceIdChangeListener(h7.b0_2(handler, 0), listener)
    }
}
