/*
 * Holds an integer kind and three untyped slots, and each constructor fills the slots for one
 * role, such as subtitle cues, a transport-stream section reader, Markwon rendering and plugin
 * ordering, layout-node invalidation sets, Crashlytics event logging, injected factories, protobuf
 * encoding, JSON session storage, upload job scheduling or billing override callbacks. Every
 * method casts the slots to the types its role expects. A method therefore works only on an
 * instance built by the matching constructor, and a slot of another type fails its cast with a
 * ClassCastException. Some roles need a call order: init comes before consume, and logEvent arms
 * the latch that onEvent releases.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.tasks

import android.app.Application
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
import io.noties.markwon.BlockHandlerDef
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.Prop
import io.noties.markwon.RenderProps
import io.noties.markwon.core.CorePlugin
import org.commonmark.parser.Parser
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
import com.android.billingclient.api.BillingClient
import com.airbnb.lottie.model.content.Mask
import com.google.firebase.FirebaseApp
import com.google.firebase.encoders.EncodingException
import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.encoders.ValueEncoder
import com.google.firebase.encoders.proto.ProtobufEncoder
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
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.preferences.core.Preferences
import com.google.firebase.sessions.TimeProvider
import com.google.firebase.sessions.settings.SettingsCache
import androidx.datastore.core.Serializer
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStoreFile
import app.rewind.ActiveSession
import app.rewind.EndedSession
import android.widget.TextView as qk_2
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.TypefaceEmojiRasterizer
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
import com.android.billingclient.api.BillingResult
import androidx.core.util.Consumer
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume
import com.android.installreferrer.api.InstallReferrerClient
import kotlinx.coroutines.ensureActive
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Implements the interfaces of all its roles at once, and an interface method gives a meaningful
 * result only for the kind whose constructor stored the slots it reads.
 */
class TaggedHolder : WorkScheduler, Subtitle, SectionPayloadReader, Factory<Any?>, MarkwonPlugin.Registry, ImageCallback, AnalyticsEventReceiver, AnalyticsEventLogger, zzcs {

    /**
     * Every constructor sets this. Only the kind-only constructor, get() and toString() branch on
     * it, and the other methods depend only on the slot contents.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Methods reassign some slots after construction: consume replaces firstValue with an updated
     * Format, init sets secondValue and thirdValue, logEvent sets and clears thirdValue, and
     * observe replaces thirdValue.
     */
    @JvmField
    var firstValue: Any? = null

    @JvmField
    var secondValue: Any? = null

    @JvmField
    var thirdValue: Any? = null

    /**
     * Kinds 10 and 28 prefill all three slots, with DepthSortedSets or IntArrays of length ten.
     * Any other kind leaves the slots null.
     */
    constructor(kind: Int) {
        this.kind = kind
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
            // Holding any modifier key makes the method return false without deleting anything.
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                // Only a collapsed cursor counts. A range selection or a missing selection, where
                // either end is -1, returns false.
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // For a span over 4..6 with the cursor at 6, backspace (forwardDelete
                            // false) matches spanEnd and deletes 4..6. Forward delete at 6 matches
                            // only a span that starts at 6. A cursor at 5 lies inside the span and
                            // deletes it in either direction.
                            if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd) {
                                editable.delete(spanStart, spanEnd)
                                // Only the first matching span is deleted, and true reports that a
                                // deletion happened.
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }
    }

    /**
     * Needs an instance from the (Parser, Pair, plugin list) constructor. Each plugin hook runs
     * over the whole plugin list in list order.
     */
    fun renderText(textView: qk_2, markdown: String) {
        val plugins = thirdValue as List<MarkwonPlugin>
        // Parsing runs before the beforeRender hooks. beforeSetText sees the built text before it
        // is set, and afterSetText runs after the view shows it.
        val node = (firstValue as Parser).parse(markdown)
        for (plugin in plugins) {
            plugin.beforeRender(node)
        }
        // secondValue pairs the visitor builder with the configuration.
        val config = secondValue as Pair<*, *>
        val theme = config.first as MarkwonVisitor.Builder
        val spanFactory = config.second as MarkwonConfiguration
        // A fresh property map and block handler are made on every call, so nothing from a
        // previous render carries over.
        val nodeHandlers = MapRenderProps()
        val blockHandler = BlockHandlerDef()
        // The builder keeps its node visitors and gives the visitor a fresh SpannableBuilder.
        val visitor = theme.blockHandler(blockHandler).build(spanFactory, nodeHandlers)
        // Visiting fills the visitor's builder with text and spans, which afterRender hooks can
        // still change before the text is taken out.
        node.accept(visitor)
        for (plugin in plugins) {
            plugin.afterRender(node, visitor)
        }
        val spans = visitor.builder()
        var builder: SpannableStringBuilder = spans.spannableStringBuilder()
        // Fall back to the raw text when rendering produced nothing
        if (TextUtils.isEmpty(builder) && !TextUtils.isEmpty(markdown)) {
            builder = SpannableStringBuilder(markdown)
        }
        for (plugin in plugins) {
            plugin.beforeSetText(textView, builder)
        }
        // SPANNABLE keeps the view's text a Spannable, so spans can still be changed after it is
        // set.
        textView.setText(builder, TextView.BufferType.SPANNABLE)
        for (plugin in plugins) {
            plugin.afterSetText(textView)
        }
    }

    /** Render properties of one render pass, kept in a map. */
    private class MapRenderProps : RenderProps {
        private val values = HashMap<Prop<*>, Any?>()

        /**
         * Reads cast the stored value without a check, so the type stored under a Prop must match
         * the type readers expect. Because storing null removes the entry, get with a default then
         * returns defValue.
         */
        override fun <T : Any?> get(prop: Prop<T>): T? = values[prop] as T?

        override fun <T : Any?> get(prop: Prop<T>, defValue: T & Any): T & Any = (values[prop] as T?) ?: defValue

        override fun <T : Any?> set(prop: Prop<T>, value: T?) {
            // A null value removes the property.
            if (value == null) values.remove(prop) else values[prop] = value
        }

        override fun <T : Any?> clear(prop: Prop<T>) {
            values.remove(prop)
        }

        override fun clearAll() {
            values.clear()
        }
    }

    /**
     * Removes the callback in thirdValue from the list kept under the key secondValue in the map
     * firstValue. List.remove drops only the first equal element.
     */
    fun removeCachedItem() {
        val cache = this.firstValue as MutableScatterMap<Any?, Any?>
        val key = this.secondValue as String
        // The list is taken out of the map and written back only when items remain, so a missing
        // key or an emptied list returns at once.
        val list = cache.remove(key) as MutableList<Any?>?
        list?.remove(this.thirdValue as () -> Any?)
        // On a null list the safe call yields null, and != false treats that like true. For
        // example, removing a from [a, b] leaves [b], which is put back, while removing it from
        // [a] leaves the key absent.
        if (list?.isNullOrEmpty() != false) {
            return
        }
        cache[key] = list
    }

    /**
     * Writes through the callback in secondValue. An empty list writes null rather than an empty
     * JSON array, so getSessions then finds no text and returns an empty list.
     */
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
        // thirdValue is the sorted copy of all start and end times. With inclusive false, the
        // search returns the first index whose time is strictly greater than l. For times [0,
        // 1000, 2000, 3000], l = 1000 gives 2, and l = 3000 gives 4, which equals the size and
        // becomes -1.
        val index = Util.binarySearchCeil(times, l, false, false)
        return if (index < times.size) index else -1
    }

    /**
     * Writes each section as one sample with the key-frame flag (1) at the adjusted timestamp. It
     * needs init to have stored the adjuster and the track output.
     */
    override fun consume(y_: ParsableByteArray) {
        val adjuster = secondValue as TimestampAdjuster
        // The last adjusted timestamp, or the first sample timestamp while none is stored. Each
        // read takes the adjuster's lock.
        val timestampUs = adjuster.lastAdjustedTimestampUs
        val offsetAdjuster = secondValue as TimestampAdjuster
        val offsetUs = offsetAdjuster.timestampOffsetUs
        // This value is C.TIME_UNSET. While either the timestamp or the offset is unset, the
        // section is dropped because it cannot be timed.
        if (timestampUs == -9223372036854775807L || offsetUs == -9223372036854775807L) {
            return
        }
        val format = this.firstValue as Format
        // The stored format carries the offset last sent to the track. When the adjuster's offset
        // changes, the rebuilt format is stored and sent before the sample, so later sections
        // compare against the new value.
        if (offsetUs != format.subsampleOffsetUs) {
            val builder = format.buildUpon()
            builder.setSubsampleOffsetUs(offsetUs)
            val updated = builder.build()
            firstValue = updated
            (this.thirdValue as TrackOutput).format(updated)
        }
        // The sample covers every byte from the current read position to the limit.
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
        // The id must be generated before the track is opened, because the track id read on the
        // next line comes from this call.
        idGenerator.generateNewId()
        // The track of type 5 is opened under the generated id and receives the format before any
        // sample. getTrackId throws while no id has been generated.
        val trackOutput = output.track(idGenerator.trackId, 5)
        thirdValue = trackOutput
        trackOutput.format(firstValue as Format)
    }

    /**
     * Indices run over the sorted start and end times, so valid indices go from 0 to twice the cue
     * count minus one. Any other index fails checkArgument with an IllegalArgumentException.
     */
    override fun getEventTime(index: Int): Long {
        val times = this.thirdValue as LongArray
        Assertions.checkArgument(index >= 0)
        Assertions.checkArgument(index < times.size)
        return times[index]
    }

    /**
     * A cue is active when start <= l < end, so a cue that ends exactly at l is not returned.
     */
    override fun getCues(l: Long): List<Cue> {
        val cues = this.firstValue as List<*>
        val list = ArrayList<Cue>()
        val unpositioned = ArrayList<WebvttCueInfo>()
        for (index in cues.indices) {
            // secondValue holds start and end pairs in cue order, so cue i uses entries 2i and
            // 2i+1. Unlike thirdValue, this array is not sorted.
            val times = secondValue as LongArray
            val start = index * 2
            if (times[start] <= l && l < times[start + 1]) {
                val cueInfo = cues[index] as WebvttCueInfo
                val cue = cueInfo.cue
                // This value is -Float.MAX_VALUE. A cue with that line goes to unpositioned and
                // gets a line number below.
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
        // Positioned cues come first in the result, in cue order, and renumbered cues follow them.
        // For example, unpositioned cues starting at 2000 and 0 that are both active get lines -2
        // and -1 respectively.
        return list
    }

    /**
     * Branches on the Invalidation ordinal, so the enum's declaration order decides which sets a
     * node enters. An ordinal outside 0..3 throws NoWhenBranchMatchedException.
     */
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

    /**
     * Callers are serialized on the lock object in secondValue. Because of this, at most one latch
     * is live, and onEvent can release only the call in progress.
     */
    override fun logEvent(name: String, e: Bundle?) {
        synchronized(secondValue!!) {
            Logger.getLogger().apply {
                v("Logging event $name to Firebase Analytics with params $e")
                // The latch is set before the event is logged, so an _ae callback that arrives
                // during the logging call already finds it.
                thirdValue = CountDownLatch(1)
                (firstValue as CrashlyticsOriginAnalyticsEventLogger).logEvent(name, e)
                v("Awaiting app exception callback from Analytics...")
                try {
                    // Waits at most 500 ms. A timeout or an interrupt only logs, and the method
                    // returns normally in both cases.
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
            // Clearing the latch turns a late _ae callback into a no-op.
            thirdValue = null
        }
    }

    /**
     * Kind 8 builds a scheduler holder, kind 14 builds a DataStore, and every other kind builds a
     * SettingsCache. Each call asks the providers again and builds a new object.
     */
    override fun get(): Any? =
        when (kind) {
            8 -> {
                val context = (firstValue as Provider<*>).get() as Context
                val store = (secondValue as Provider<*>).get() as EventStore
                val config = (thirdValue as Provider<*>).get() as SchedulerConfig
                // The slot order is context, store, config, which matches what schedule reads:
                // firstValue as Context, secondValue as EventStore and thirdValue as
                // SchedulerConfig.
                TaggedHolder(context, store, config, 11)
            }
            14 -> {
                val appContext = (firstValue as Provider<*>).get() as Context
                val blockingDispatcher = (secondValue as Provider<*>).get() as CoroutineContext
                val sessionDataSerializer = (thirdValue as Provider<*>).get() as Serializer<Any?>
                // On a corrupt file, the handler logs and replaces the contents with the
                // serializer's default value, so reads continue instead of failing. dataStoreFile
                // places the file under the app's files directory in datastore/aqs.
                DataStoreFactory.create(
                    sessionDataSerializer,
                    ReplaceFileCorruptionHandler { ex ->
                        Log.w("FirebaseSessions", "CorruptionException in session data DataStore", ex)
                        sessionDataSerializer.defaultValue
                    },
                    listOf(),
                    CoroutineScope(blockingDispatcher),
                    { appContext.dataStoreFile("aqs/sessionDataStore.data") }
                )
            }
            else -> {
                // All three providers are still asked for a value even though only the store
                // reaches the cache.
                val dispatcher = (firstValue as Provider<*>).get() as CoroutineContext
                val component = (secondValue as Provider<*>).get() as TimeProvider
                val store = (thirdValue as Provider<*>).get() as DataStore<Preferences>
                // The served firebase-sessions keeps its settings cache on the preferences DataStore
                // alone; the dispatcher and the clock serve only its later settings cache.
                SettingsCache(store)
            }
        }

    /**
     * Places plugins depth first. thirdValue holds the plugins currently being configured, and
     * secondValue holds the ordered result. Because configure may call require, a dependency is
     * placed before the plugin that requires it.
     */
    fun visitPlugin(a_: MarkwonPlugin) {
        if ((secondValue as MutableList<Any?>).contains(a_)) return
        // Meeting a plugin that is still being configured means a cycle, for example when A
        // requires B and B requires A.
        if ((thirdValue as MutableSet<Any?>).contains(a_)) {
            throw IllegalStateException("Cyclic dependency chain found: $thirdValue")
        }
        (thirdValue as MutableSet<Any?>).add(a_)
        a_.configure(this)
        (thirdValue as MutableSet<Any?>).remove(a_)
        // After configuring, CorePlugin subclasses are inserted at index 0, so a later core plugin
        // lands in front of an earlier one. For example, adding Core2 to [Core1, X] gives [Core2,
        // Core1, X], while other plugins are appended.
        if ((secondValue as MutableList<Any?>).contains(a_)) return
        // Core plugins go first
        if (CorePlugin::class.java.isAssignableFrom(a_.javaClass)) {
            (secondValue as MutableList<Any?>).add(0, a_)
        } else {
            (secondValue as MutableList<Any?>).add(a_)
        }
    }

    /**
     * A plugin asked for by class: one already placed is returned, otherwise the first of the given
     * plugins (firstValue) of that class is placed first.
     */
    override fun <P : MarkwonPlugin> require(plugin: Class<P>): P {
        // Matching uses isAssignableFrom, so any subclass of the requested class satisfies the
        // request. The !! throws NullPointerException on a null entry.
        val placed = (secondValue as List<*>).firstOrNull { plugin.isAssignableFrom(it!!.javaClass) }
        if (placed != null) return placed as P
        // A plugin that was given but not yet placed is configured and placed now. This can pull
        // in its own dependencies first.
        val given = (firstValue as List<*>).firstOrNull { plugin.isAssignableFrom(it!!.javaClass) }
            ?: throw IllegalStateException("Requested plugin is not added: ${plugin.name}, plugins: $firstValue")
        visitPlugin(given as MarkwonPlugin)
        return given as P
    }

    override fun <P : MarkwonPlugin> require(plugin: Class<P>, action: MarkwonPlugin.Action<in P>) {
        action.apply(require(plugin))
    }

    /**
     * Twice the number of cues, since every cue adds a start time and an end time.
     */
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
        // Only the first and second sets are checked, so a node queued only in the third set gives
        // false.
        val queued = (firstValue as DepthSortedSet).contains(h0_) ||
            (secondValue as DepthSortedSet).contains(h0_)
        return !detached && queued
    }

    /**
     * Builds a new ProtobufEncoder on every call. Object encoders come from firstValue, value
     * encoders from secondValue and an optional fallback from thirdValue.
     */
    @Throws(IOException::class)
    fun encodeTo(o: Any?, stream: ByteArrayOutputStream) {
        val encoders = firstValue as HashMap<Any?, Any?>
        val builder = ProtobufEncoder.builder()
        for ((type, encoder) in encoders) {
            builder.registerEncoder(type as Class<Any?>, encoder as ObjectEncoder<Any?>)
        }
        for ((type, encoder) in secondValue as HashMap<*, *>) {
            builder.registerEncoder(type as Class<Any?>, encoder as ValueEncoder<Any?>)
        }
        (thirdValue as ObjectEncoder<Any?>?)?.let { builder.registerFallbackEncoder(it) }
        // A null object writes nothing.
        if (o == null) return
        // Lookup uses the exact runtime class, so a subclass without its own entry throws EncodingException.
        builder.build().encode(o, stream)
    }

    /**
     * Compares against the active session decoded from storage. A missing or undecodable session
     * gives null, and then nothing is cleared. Invoking the write callback with null clears the
     * stored text. This method shares the instance lock with removeSession and endSession.
     */
    @Synchronized
    fun clearIfCurrent(sessionId: String) {
        if (this.getCurrentSession()?.sessionId == sessionId) {
            (this.secondValue as (Any?) -> Any?).invoke(null)
        }
    }

    /**
     * Hands every stored session to [handler] and drops it once handled; a session whose reason is unknown
     * is dropped directly, and a failed one only when [shouldRemove] accepts the error.
     */
    suspend fun flushCachedSessions(shouldRemove: (Throwable) -> Boolean, handler: suspend (String, Instant, EchoStopReason) -> Unit): Boolean {
        // Loops over a list decoded once, while each removeSession reads and rewrites storage
        // again. A session stored during the loop is therefore not visited, but it is kept.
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
                removeSession(session.sessionId)
            } catch (e: Throwable) {
                // Throws CancellationException when the coroutine has been cancelled, so
                // cancellation is not treated as a handler failure and the session stays stored.
                coroutineContext.ensureActive()
                if (shouldRemove.invoke(e)) {
                    removeSession(session.sessionId)
                }
            }
        }
        // Returns true only when storage is empty after the pass. A failure that was kept, or a
        // session added meanwhile, gives false.
        return getSessions().isEmpty()
    }

    /**
     * secondValue holds the image url for the log message. Nothing is logged while AGenUILogger
     * logging is off.
     */
    override fun onFailure(e: ImageLoaderError?) {
        if (AGenUILogger.isLoggingEnabled()) {
            AGenUILogger.w("StyleHelper", "background-image load failed, url=${secondValue as String}", e)
        }
    }

    /**
     * When firstValue holds a base drawable, the loaded image becomes the second layer and draws
     * over the base. Without a base drawable, the loaded image alone becomes the background of the
     * view in thirdValue.
     */
    override fun onSuccess(imageLoadResult: ImageLoadResult) {
        val drawable = (firstValue as Drawable?)?.let {
            LayerDrawable(arrayOf(it, imageLoadResult.drawable))
        }
        (thirdValue as View).background = drawable ?: imageLoadResult.drawable
    }

    fun checkGlyph(value: CharSequence, start: Int, end: Int, metadata: TypefaceEmojiRasterizer): Boolean {
        // Low two bits cache the result: 1 = no glyph, 2 = glyph present
        if (metadata.hasGlyph == 0) {
            val glyphChecker = thirdValue as EmojiCompat.GlyphChecker
            // The checker draws chars start until end with its own paint.
            val hasGlyph = glyphChecker.hasGlyph(value, start, end, metadata.sdkAdded.toInt())
            // The exclusion bit is kept while the low bits are set, so the check runs at most once
            // per metadata.
            metadata.setHasGlyph(hasGlyph)
        }
        return metadata.hasGlyph == 2
    }

    /**
     * True when any of the three sets holds a node.
     */
    fun hasPendingItems(): Boolean =
        !((firstValue as DepthSortedSet).isEmpty() &&
            (thirdValue as DepthSortedSet).isEmpty() &&
            (secondValue as DepthSortedSet).isEmpty())

    /**
     * Receives the setup response code. Any non-zero code, or a failed read of the referrer
     * details, resumes with null.
     */
    fun fetchInstallReferrer(responseCode: Int) {
        val resumed = this.secondValue as AtomicBoolean
        val continuation = this.thirdValue as CancellableContinuation<String?>
        var referrer: String? = null
        // 0 means the referrer service answered successfully
        if (responseCode == 0) {
            val client = this.firstValue as InstallReferrerClient
            // runCatching turns any exception from the client into null instead of letting it
            // escape the callback.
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
        // Each event gets its own runnable bound to the registry in firstValue. thirdValue keeps
        // the latest runnable so that the next call can run it first, and postAtFrontOfQueue puts
        // the new one ahead of other queued main-thread messages.
        val statefulObserver = ServiceLifecycleDispatcher.DispatchRunnable(firstValue as LifecycleRegistry, event)
        thirdValue = statefulObserver
        (secondValue as Handler).postAtFrontOfQueue(statefulObserver)
    }

    /**
     * Kind 13 prints only the parts that are set. For example, a uri U and an action A with no
     * MIME type give "NavDeepLinkRequest{ uri=U action=A }".
     */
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
     * Reads the stored text through the callback in firstValue. No text, or text that fails to
     * decode, gives null. The Json from the constructor ignores unknown keys.
     */
    fun getCurrentSession(): ActiveSession? =
        ((firstValue as () -> Any?).invoke() as String?)
            ?.let { json ->
                runCatching {
                    (thirdValue as Json).decodeFromString(ActiveSession.serializer(), json)
                }.getOrNull()
            }

    /**
     * Text that fails to decode reads as an empty list, and the next write replaces it.
     */
    fun getSessions(): List<EndedSession> =
        ((firstValue as () -> Any?).invoke() as String?)
            ?.let { json ->
                runCatching {
                    (thirdValue as Json).decodeFromString(ListSerializer(EndedSession.serializer()), json)
                }.getOrNull()
            }
            ?: emptyList()

    /**
     * Reads, filters and writes under the instance lock. An absent id rewrites the same list, and
     * removing the last session stores null.
     */
    @Synchronized
    fun removeSession(sessionId: String) {
        val list = ArrayList<EndedSession>()
        for (session in getSessions()) {
            if (session.sessionId != sessionId) {
                list.add(session)
            }
        }
        persistSessions(list)
    }

    /**
     * Drops any stored entry with the same id and appends the new one at the end, so each id
     * appears at most once. The reason is stored by name, which flushCachedSessions matches back
     * against EchoStopReason.
     */
    @Synchronized
    fun endSession(sessionId: String, endedAt: Instant, reason: EchoStopReason) {
        val list = ArrayList<EndedSession>()
        for (session in getSessions()) {
            if (session.sessionId != sessionId) {
                list.add(session)
            }
        }
        val end = EndedSession(endedAt.toEpochMilli(), sessionId, reason.name)
        persistSessions(ArrayList(list + end))
    }

    /**
     * Passes force as false, so a pending job with an equal or later attempt number makes the call
     * return without scheduling.
     */
    override fun schedule(transportContext: TransportContext, attemptNumber: Int) {
        schedule(transportContext, attemptNumber, false)
    }

    /**
     * Reads the Context from firstValue, the EventStore from secondValue and the SchedulerConfig
     * from thirdValue, as the kind-8 factory stores them.
     */
    override fun schedule(transportContext: TransportContext, attemptNumber: Int, force: Boolean) {
        val config = thirdValue as SchedulerConfig
        val context = firstValue as Context
        val componentName = ComponentName(context, JobInfoSchedulerService::class.java)
        // This string is Context.JOB_SCHEDULER_SERVICE.
        val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler

        // The job id is an Adler32 checksum of package, backend, priority and extras
        val adler32 = Adler32()
        adler32.update(context.packageName.toByteArray(Charset.forName("UTF-8")))
        val backendName = transportContext.backendName
        adler32.update(backendName.toByteArray(Charset.forName("UTF-8")))
        // The priority enters the checksum as four big-endian bytes from the ByteBuffer.
        val buffer = ByteBuffer.allocate(4)
        val priority = transportContext.priority
        adler32.update(buffer.putInt(PriorityMapping.toInt(priority)).array())
        val extras = transportContext.extras
        if (extras != null) {
            adler32.update(extras)
        }
        // Adler32 gives an unsigned 32-bit value in a Long. toInt keeps the low 32 bits, so an id
        // may be negative. The same inputs always give the same id.
        val jobId = adler32.value.toInt()

        if (!force) {
            var scheduledAttempt: Int? = null
            // The attempt number stored with a matching pending job is compared below. getInt
            // returns 0 when that extra is missing.
            for (jobInfo in jobScheduler.allPendingJobs) {
                val attempt = jobInfo.extras.getInt("attemptNumber")
                if (jobInfo.id == jobId) {
                    scheduledAttempt = attempt
                    break
                }
            }

            // For example, with a pending attempt of 2, a new attempt of 1 or 2 returns here,
            // while a new attempt of 3 schedules again.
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
        // The delay depends on the priority, the backend's next allowed call time and the attempt
        // number. The same call is repeated for the log message below.
        builder.setMinimumLatency(config.getScheduleDelay(priority, nextRequestMs, attemptNumber))
        val flags = config.getFlags(priority)
        // 2 is JobInfo.NETWORK_TYPE_UNMETERED and 1 is NETWORK_TYPE_ANY, so every job needs some
        // network.
        if (flags.contains(SchedulerConfig.Flag.NETWORK_UNMETERED)) {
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
        // The stored attemptNumber is what the pending-job check reads on the next call. The
        // extras bytes are stored as Base64 with the default flags (0).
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
        // 3 is Log.DEBUG, so the message is built only when debug logging is on for this tag.
        if (Log.isLoggable(tag, 3)) {
            Log.d(
                tag,
                String.format(
                    "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
                    *args
                )
            )
        }
        // Scheduling with an id that is already pending replaces the pending job, which is why
        // equal inputs never stack duplicate jobs.
        jobScheduler.schedule(builder.build())
    }

    override fun zza(th: Throwable) {
        // Both paths log the matching reason and then run the fallback. The client's own record of
        // code 28 is private to the billing library.
        if (th is TimeoutException) {
            zzc.zzo("BillingClientTesting",
                "Asynchronous call to Billing Override Service timed out.", th)
        } else {
            zzc.zzo("BillingClientTesting",
                "An error occurred while retrieving billing override.", th)
        }
        (secondValue as Runnable).run()
    }

    /**
     * A positive override code reaches the listener as a BillingResult and skips the fallback.
     * Zero or a negative code runs the fallback instead, and a result that is not an Int throws
     * ClassCastException.
     */
    override fun zzb(result: Any?) {
        val intValue = result as Int
        if (intValue > 0) {
            val billingResult = BillingResult.newBuilder().setResponseCode(intValue)
                .setDebugMessage("Billing override value was set by a license tester.").build()
            (firstValue as Consumer<BillingResult>).accept(billingResult)
            return
        }
        (secondValue as Runnable).run()
    }

    /**
     * Stores the three slots as given, in order, under the given kind.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.firstValue = first
        this.secondValue = second
        this.thirdValue = third
    }

    /**
     * Kind 27: zzb hands results to the listener in firstValue, and zza and zzb run the fallback
     * in secondValue.
     */
    constructor(client: BillingClient, listener: Consumer<BillingResult>, fallback: Runnable) {
        this.kind = 27
        this.firstValue = listener
        this.secondValue = fallback
        this.thirdValue = client
    }

    // Firebase performance trace and remote config setup
    constructor(application: Application) {
        this.kind = 6
        // Without an initialized FirebaseApp, both Firebase services stay null and only the
        // preference is read.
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

        // The preference defaults to false, so collection is off until it has been written as
        // true.
        perfInit?.setPerformanceCollectionEnabled(enabled)

        // Start app launch trace only when enabled
        if (enabled) {
            // thirdValue holds the started trace. It stays null when the preference is off or
            // Performance is absent.
            if (perfInit != null) {
                trace = Trace("impo_app_start", TransportManager.getInstance(), Clock(), AppStateMonitor.getInstance(), GaugeManager.getInstance())
                trace.start()
            }
            thirdValue = trace
        }

        // Apply remote config settings with a 12-hour minimum fetch interval
        if (remoteConfigInit != null) {
            val settings = FirebaseRemoteConfigSettings.Builder()
            // 43200 s is 12 h. The setter rejects a negative interval.
            settings.setMinimumFetchIntervalInSeconds(43200L)
            // A fetch fails once it has waited five seconds.
            settings.setFetchTimeoutInSeconds(5L)
            // continueWithTask runs each step after the previous task completes, whether that task
            // succeeded or failed.
            val configSettings = settings.build()
            // The settings are applied first, and the fetch and the activation run on the config
            // afterwards.
            remoteConfigInit.setConfigSettingsAsync(configSettings)
                .continueWithTask { remoteConfigInit.fetch() }
                .continueWithTask { remoteConfigInit.activate() }
        }
    }

    /**
     * Kind 16 holds a read callback, a write callback and a Json that ignores unknown keys, the
     * same slot layout as kind 15 below.
     */
    constructor(readStore: () -> Any?, writeStore: (Nothing) -> Any?, marker: Byte) {
        this.kind = 16
        this.firstValue = readStore
        this.secondValue = writeStore
        this.thirdValue = Json { ignoreUnknownKeys = true }
    }

    /**
     * Kind 29: for each mask, firstValue gets its path animation and secondValue its opacity
     * animation, so index i of both lists belongs to mask i.
     */
    constructor(entries: List<*>) {
        this.kind = 29
        this.thirdValue = entries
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

    /**
     * Kind 5 builds subtitle data. Any other kind builds the plugin registry: the given plugins,
     * the placed list and the set of plugins being visited.
     */
    constructor(kind: Int, items: ArrayList<*>) {
        this.kind = kind
        when (kind) {
            5 -> {
                this.firstValue = Collections.unmodifiableList(ArrayList<Any?>(items))
                // For example, cues 0..1000 and 500..2000 give secondValue [0, 1000, 500, 2000]
                // and the sorted copy [0, 500, 1000, 2000].
                this.secondValue = LongArray(items.size * 2)
                for (index in 0 until items.size) {
                    val cueInfo = items[index] as WebvttCueInfo
                    val start = index * 2
                    val times = secondValue as LongArray
                    times[start] = cueInfo.startTimeUs
                    times[start + 1] = cueInfo.endTimeUs
                }
                val times = secondValue as LongArray
                // The sorted copy keeps duplicates, so two cues that start at the same time give
                // two equal event times.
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

    /**
     * Kind 2 serves renderText. The Pair must hold a MarkwonVisitor.Builder first and a
     * MarkwonConfiguration second, or the casts there fail.
     */
    constructor(parser: Parser, config: Pair<*, *>, plugins: List<*>) {
        this.kind = 2
        this.firstValue = parser
        this.secondValue = config
        this.thirdValue = plugins
    }

    /**
     * Kind 4 serves observe, which posts every dispatch to this main-looper Handler.
     */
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

    /**
     * Kind 21: secondValue is the lock object for logEvent, and thirdValue stays null until a call
     * arms a latch.
     */
    constructor(analytics: CrashlyticsOriginAnalyticsEventLogger) {
        this.kind = 21
        this.secondValue = Any()
        this.firstValue = analytics
    }

    /**
     * Kind 7: init sends this Format to the track, and consume replaces it whenever the timestamp
     * offset changes.
     */
    constructor(mimeType: String) {
        this.kind = 7
        // The builder normalizes both MIME types.
        val builder = Format.Builder()
        builder.setContainerMimeType("video/mp2t")
        builder.setSampleMimeType(mimeType)
        this.firstValue = builder.build()
    }

    /**
     * Kind 24 holds a coroutine context and two empty LinkedHashMaps, which keep insertion order.
     */
    constructor(context: CoroutineContext) {
        this.kind = 24
        this.firstValue = context
        this.secondValue = LinkedHashMap<Any?, Any?>()
        this.thirdValue = LinkedHashMap<Any?, Any?>()
    }

    constructor(processors: Array<AudioProcessor>) {
        this.kind = 26
        val silenceProcessor = SilenceSkippingAudioProcessor()
        val speedProcessor = SonicAudioProcessor()
        // The given processors followed by the silence and speed processors
        val all = arrayOfNulls<AudioProcessor>(processors.size + 2)
        // For example, two given processors give [p0, p1, silence, speed]. The silence and speed
        // processors are also kept in secondValue and thirdValue.
        this.firstValue = all
        System.arraycopy(processors, 0, all, 0, processors.size)
        this.secondValue = silenceProcessor
        this.thirdValue = speedProcessor
        all[processors.size] = silenceProcessor
        all[processors.size + 1] = speedProcessor
    }

    /**
     * Kind 17 serves the image callbacks: a base drawable, the url for the failure log, and the
     * view whose background is set.
     */
    constructor(base: Drawable?, view: View, url: String) {
        this.kind = 17
        this.firstValue = base
        this.thirdValue = view
        this.secondValue = url
    }
}
