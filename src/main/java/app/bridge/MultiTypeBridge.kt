/*
 * Adapts one wrapped target object to many callback and helper roles: menu and presenter
 * callbacks, a content-info builder, an HTTP callback that completes a future, a profile-install
 * result logger, a dependency provider, and helpers that adjust list holder positions, pointer
 * state, version counters, trace reports and settings parsing. Each method casts the target to the
 * type it needs, so a caller must pair a method with a target of that type, or a
 * ClassCastException follows. The secondary constructors build the target for particular roles and
 * fix the kind. Only get() reads kind; every other method ignores it.
 */
package app.bridge

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.Window

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.d1_2
import androidx.profileinstaller.ProfileInstallReceiver

import checks.ProvisionChecks

import clock.TimeProvider

import com.google.firebase.perf.metrics.Trace

import compat.ContentInfoCalls

import contextholder.ContextHolder

import delegates.WindowDelegate

import dependencies.InstanceProvider

import events.ProcessedPointerEvent
import events.ValueCollector

import fallback.DefaultsTransform

import flowstate.SharedState
import flowstate.StateFactory

import formatting.TextFormat

import handlers.IndexedHandler

import okhttp3.Call as RemoteCall
import okhttp3.Response as RemoteResponse
import okhttp3.Callback as ResponseCallback
import java.util.concurrent.CompletableFuture as ResponseFuture

import injection.ComponentModule
import injection.ConfiguredClient

import inputevents.RawPointerEvent

import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Matcher

import layoutcoords.PositionMapper

import longmaps.LongKeyMap

import lookup.ValueSource

import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuEventCallback
import androidx.appcompat.view.menu.MenuBuilder as MenuModel
import androidx.appcompat.view.menu.MenuPresenter.Callback as PresenterCallback

import org.json.JSONException
import org.json.JSONObject

import perfproto.TraceReport
import perfproto.TraceReportBuilder

import perfsession.SessionRecord

import phonemeta.NumberDescription

import androidx.compose.ui.input.pointer.PointerInputChange as PointerChange
import pointer.PointerEventData
import pointer.PointerRecord

import androidx.recyclerview.widget.AdapterHelper.UpdateOp as AdapterUpdate
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemHolder
import androidx.recyclerview.widget.RecyclerView.LayoutParams as ItemLayoutParams
import androidx.recyclerview.widget.RecyclerView as RecyclingList

import services.ProvidedService

import settingsdata.AppSettings
import settingsdata.SettingsTransform

import shared.MultiTypeHelper

import textinput.TextInput
import textparse.BufferedTextInput

import versioned.VersionedTransform

import androidx.core.view.ContentInfoCompat.BuilderCompat as ContentBuilder
import androidx.core.view.ContentInfoCompat as ContentInfoWrapper

/**
 * Wraps a single [target] object; [kind] selects which role the wrapper plays for it.
 */
class MultiTypeBridge(target: Any?, kind: Int) :
    ProfileInstallCallback,
    InstanceProvider,
    PresenterCallback,
    ContentBuilder,
    ResponseCallback,
    MenuEventCallback,
    ValueSource {
    /**
     * Read only by get(): 1 selects the provided-service path, and any other value builds a
     * configured client.
     */
    @JvmField
    val kind: Int = kind

    /**
     * Never reassigned; every method casts it to its own expected type, so it must match the role
     * the instance is used for.
     */
    @JvmField
    val target: Any? = target

    constructor(format: TextFormat) : this(format, 13)

    /**
     * The Byte argument is never read; it keeps this overload apart from the single-Int
     * constructor. For example, kind 10 wraps a helper built with 100, 15 wraps an empty
     * long-keyed map, and anything else wraps a copy-on-write list.
     */
    constructor(kind: Int, unused: Byte) : this(
        when (kind) {
            10 -> MultiTypeHelper(100)
            15 -> LongKeyMap(null)
            else -> CopyOnWriteArrayList<Any>()
        },
        kind,
    )

    /**
     * Wraps a state built from a zero-filled IntArray of the given length, the shape
     * incrementVersions reads back as its array of counters.
     */
    constructor(size: Int) : this(StateFactory.create(IntArray(size)), 8)

    /**
     * Creates the platform ContentInfo.Builder that setLinkUri, setFlags, setExtras and build all
     * cast the target back to.
     */
    constructor(data: ClipData, flags: Int) : this(ContentInfoCalls.createBuilder(data, flags), 7)

    override fun onCloseMenu(menu: MenuModel?, allMenusAreClosing: Boolean) {
        (target as WindowDelegate).closeActionMenu(menu)
    }

    /**
     * Copies the trace's name, start time, duration, counters, subtraces, attributes and sessions
     * into one report. Each subtrace goes through a new bridge and this same method, so nested
     * traces become nested reports at any depth.
     */
    fun buildTraceMetric(): TraceReport {
        val builder: TraceReportBuilder = TraceReport.newBuilder()
        builder.setName((target as Trace).d)
        builder.setStartTime((target as Trace).x.micros)
        val trace = target as Trace
        builder.setDuration(trace.x.durationUntil(trace.y))
        for (counter in (target as Trace).g.values) {
            val name = counter.name
            builder.putCounter(counter.count.get(), name)
        }
        val subtraces = (target as Trace).r
        if (!subtraces.isEmpty()) {
            val size = subtraces.size
            for (i in 0 until size) {
                val subtrace = subtraces[i]
                builder.addSubtrace(MultiTypeBridge(subtrace, 4).buildTraceMetric())
            }
        }
        val attributes: Map<String, String> = (target as Trace).attributes
        // copyOnWrite must come before the direct change to builder.instance, so the attributes go
        // into the builder's own message.
        builder.copyOnWrite()
        TraceReport.mutableAttributes(builder.instance as TraceReport).putAll(attributes)
        val sessionOwner = target as Trace
        // The snapshot is taken while holding the session collection's monitor, and null entries
        // are skipped. For example, sessions [s1, null, s2] become an unmodifiable [s1, s2].
        val sessions: List<SessionRecord> = synchronized(sessionOwner.n) {
            val nonNull = ArrayList<SessionRecord>()
            for (session in sessionOwner.n) {
                if (session != null) {
                    nonNull.add(session)
                }
            }
            Collections.unmodifiableList(nonNull)
        }
        val sessionProtos = SessionRecord.toProtos(sessions)
        // When the conversion yields null, the report gets no sessions at all.
        if (sessionProtos != null) {
            val protoList = Arrays.asList(*sessionProtos)
            builder.copyOnWrite()
            TraceReport.addAllSessions(builder.instance as TraceReport, protoList)
        }
        return builder.build() as TraceReport
    }

    /**
     * Builds the platform ContentInfo and wraps it twice, first in a MultiTypeHelper and then in
     * the compat wrapper.
     */
    override fun build(): ContentInfoWrapper {
        return ContentInfoWrapper(MultiTypeHelper((target as ContentInfo.Builder).build()))
    }

    /**
     * Typed Nothing because collecting a shared state never returns normally; the call ends only
     * by exception or cancellation.
     */
    suspend fun collectInto(collector: ValueCollector): Nothing {
        (target as SharedState).collect(collector)
    }

    /**
     * Sends one queued adapter update to the matching layout manager hook. Commands 1, 2, 4 and 8
     * map to add, remove, update and move, and any other command is ignored.
     */
    fun dispatchUpdate(update: AdapterUpdate) {
        val list = target as RecyclingList
        when (update.command) {
            1 -> list.layoutManager.onItemsAdded(update.positionStart, update.itemCount)
            2 -> list.layoutManager.onItemsRemoved(update.positionStart, update.itemCount)
            4 -> list.layoutManager.onItemsUpdated(update.positionStart, update.itemCount)
            8 -> list.layoutManager.onItemsMoved(update.positionStart, update.itemCount)
        }
    }

    /**
     * Always returns true, whether or not the window has a callback to tell.
     */
    override fun onOpenSubMenu(menu: MenuModel?): Boolean {
        val callback: Window.Callback? = (target as WindowDelegate).window.callback
        if (callback != null) {
            // 108 is the feature id of the support action bar.
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoCalls.setLinkUri(target as ContentInfo.Builder, uri)
    }

    /**
     * Always returns false, so the selection is reported as not handled here.
     */
    override fun onMenuItemSelected(menu: MenuModel?, item: MenuItem?): Boolean {
        return false
    }

    /**
     * With kind 1 it returns the module's dependency only after ProvisionChecks.requireProvided
     * has run on it. Any other kind builds a new ConfiguredClient from the held context on every
     * call.
     */
    override fun get(): Any {
        when (kind) {
            1 -> {
                val service = (target as ComponentModule).dependency as ProvidedService
                ProvisionChecks.requireProvided(service)
                return service
            }
            else -> {
                val context = (target as ContextHolder).value as Context
                val timeProvider = TimeProvider(7)
                val handler = IndexedHandler(7)
                return ConfiguredClient(context, false, timeProvider, handler, 28)
            }
        }
    }

    override fun onCompressedProfileDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Maps each result code to its name for logging. Code 9 and unknown codes log an empty
     * message.
     */
    override fun onResultReceived(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with data cast to a Throwable, which may be null.
        // All other codes are logged at debug level. In every case the code is then stored on the
        // receiver.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun setFlags(flags: Int) {
        ContentInfoCalls.setFlags(target as ContentInfo.Builder, flags)
    }

    /**
     * Looks for the attached child bound to a position, preferring one that is not hidden. If a
     * visible match exists, the loop stops there. If only hidden matches exist, the last one is
     * kept but null is returned. For example, with hidden holders at positions 3 and 5 and a
     * visible one at 5, a search for 5 returns the visible one, while a search for 3 returns null.
     */
    fun findHolderForPosition(position: Int): ItemHolder? {
        val list = target as RecyclingList
        val count = list.childHelper.unfilteredChildCount()
        var candidate: ItemHolder? = null
        for (i in 0 until count) {
            val holder = RecyclingList.holderFor(list.childHelper.unfilteredChildAt(i))
            // Removed holders are never matches, even when they still report the position.
            if (holder != null && !holder.isRemoved() && holder.position == position) {
                val helper = list.childHelper
                val view = holder.itemView
                if (!helper.hiddenViews.contains(view)) {
                    candidate = holder
                    break
                }
                candidate = holder
            }
        }
        if (candidate != null) {
            val helper = list.childHelper
            val view = candidate.itemView
            if (!helper.hiddenViews.contains(view)) {
                return candidate
            }
            if (RecyclingList.DEBUG) {
                Log.d("RecyclerView", "assuming view holder cannot be find because it is hidden")
            }
        }
        return null
    }

    /**
     * When there is no presenter, or its overflow is not showing, each registered provider is
     * passed the menu. The stored menu-mode callback, if any, is always told afterward.
     */
    override fun onMenuModeChange(menu: MenuModel?) {
        val toolbar = target as Toolbar
        val presenter = toolbar.a.I
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (provider in toolbar.V.providers) {
                (provider as d1_2).a.t(menu)
            }
        }
        val menuCallback = toolbar.g0
        if (menuCallback != null) {
            menuCallback.onMenuModeChange(menu)
        }
    }

    /**
     * Returns the buffer's own StringBuilder only when the input is buffered and the text is not
     * empty, otherwise null.
     */
    fun bufferedTextOrNull(): StringBuilder? {
        val input = target as TextInput
        if (input is BufferedTextInput) {
            val text = input.buffer.content
            if (text.length != 0) {
                return text
            }
        }
        return null
    }

    /**
     * Adds one to the counter at each given index, using a compare-and-set retry loop so that
     * concurrent writers don't lose updates. Indexes outside the array are ignored. For example,
     * [0, 2, 5] with {1, 7} becomes [0, 3, 5]. If another writer swaps the array first, the loop
     * rebuilds from the new value. An empty set returns without touching the state.
     */
    fun incrementVersions(tableIds: Set<Int>) {
        if (!tableIds.isEmpty()) {
            val state = target as SharedState
            do {
                val versions = state.value as IntArray
                val length = versions.size
                val updated = IntArray(length)
                for (i in 0 until length) {
                    updated[i] = if (tableIds.contains(i)) versions[i] + 1 else versions[i]
                }
            } while (!state.compareAndSet(versions, updated))
        }
    }

    /**
     * The range is half-open: start 3 with count 2 marks positions 3 and 4 only. Ignored holders
     * are skipped.
     */
    fun markRangeUpdated(positionStart: Int, itemCount: Int) {
        val list = target as RecyclingList
        val count = list.childHelper.unfilteredChildCount()
        val positionEnd = itemCount + positionStart
        for (i in 0 until count) {
            val view = list.childHelper.unfilteredChildAt(i)
            val holder = RecyclingList.holderFor(view)
            if (holder != null && !holder.shouldIgnore()) {
                val position = holder.position
                if (position >= positionStart && position < positionEnd) {
                    // 2 marks the holder for update, 1024 marks its bound data as stale.
                    holder.addFlags(2)
                    holder.addFlags(1024)
                    (view.layoutParams as ItemLayoutParams).insetsDirty = true
                }
            }
        }
        val recycler = list.recycler
        val cachedViews = recycler.cachedViews
        // Walks the cache from the end, so that recycling an entry doesn't shift the indexes still
        // to be visited.
        for (i in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[i]
            if (holder != null) {
                val position = holder.position
                if (position >= positionStart && position < positionEnd) {
                    holder.addFlags(2)
                    recycler.recycleCachedViewAt(i)
                }
            }
        }
        // Records that item contents changed, so the next layout knows to rebind.
        list.itemsChanged = true
    }

    /**
     * Fails the future with the network error, so its waiters see the exception.
     */
    override fun onFailure(call: RemoteCall, error: IOException) {
        (target as ResponseFuture).completeExceptionally(error)
    }

    /**
     * Completes the future with the response as is; whoever consumes the future receives the
     * response and must handle closing it.
     */
    override fun onResponse(call: RemoteCall, response: RemoteResponse) {
        (target as ResponseFuture).complete(response)
    }

    /**
     * True only if the description's pattern matches the whole sequence. A prefix match alone
     * gives false, and so does an empty pattern. The regex is obtained through the helper's
     * patternFor.
     */
    fun matchesPattern(sequence: CharSequence, description: NumberDescription): Boolean {
        val pattern = description.pattern
        if (pattern.length != 0) {
            val matcher: Matcher = (target as MultiTypeHelper).patternFor(pattern).matcher(sequence)
            if (matcher.lookingAt()) {
                if (matcher.matches()) {
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * Shifts every holder at or after positionStart by itemCount. Inserting 2 at position 5 moves
     * a holder at 5 to 7 and leaves one at 4 alone. Only attached shifts mark the structure as
     * changed, and only attached holders are checked for being ignored.
     */
    fun offsetForInsert(positionStart: Int, itemCount: Int) {
        val list = target as RecyclingList
        val count = list.childHelper.unfilteredChildCount()
        for (i in 0 until count) {
            val holder = RecyclingList.holderFor(list.childHelper.unfilteredChildAt(i))
            if (holder != null && !holder.shouldIgnore() && holder.position >= positionStart) {
                if (RecyclingList.DEBUG) {
                    Log.d(
                        "RecyclerView",
                        "offsetPositionRecordsForInsert attached child " + i + " holder " + holder +
                            " now at position " + (holder.position + itemCount),
                    )
                }
                holder.offsetPosition(itemCount, false)
                list.state.structureChanged = true
            }
        }
        val cachedViews = list.recycler.cachedViews
        val size = cachedViews.size
        for (i in 0 until size) {
            val holder = cachedViews[i]
            if (holder != null && holder.position >= positionStart) {
                if (RecyclingList.DEBUG) {
                    Log.d(
                        "RecyclerView",
                        "offsetPositionRecordsForInsert cached " + i + " holder " + holder + " now at position " +
                            (holder.position + itemCount),
                    )
                }
                holder.offsetPosition(itemCount, false)
            }
        }
        list.requestLayout()
        list.itemsAddedOrRemoved = true
    }

    /**
     * Reindexes holders for a single-item move. With from 2 and to 5, the holder at 2 goes to 5
     * and those at 3, 4 and 5 step down to 2, 3 and 4. With from 5 and to 2, the holder at 5 goes
     * to 2 and those at 2, 3 and 4 step up. Both ends of the range are inclusive.
     */
    fun offsetForMove(from: Int, to: Int) {
        val list = target as RecyclingList
        val count = list.childHelper.unfilteredChildCount()
        val start: Int
        val end: Int
        val inBetweenOffset: Int
        if (from < to) {
            start = from
            end = to
            inBetweenOffset = -1
        } else {
            end = from
            start = to
            inBetweenOffset = 1
        }
        for (i in 0 until count) {
            val holder = RecyclingList.holderFor(list.childHelper.unfilteredChildAt(i))
            if (holder != null) {
                val position = holder.position
                if (position >= start && position <= end) {
                    if (RecyclingList.DEBUG) {
                        Log.d("RecyclerView", "offsetPositionRecordsForMove attached child " + i + " holder " + holder)
                    }
                    if (holder.position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(inBetweenOffset, false)
                    }
                    list.state.structureChanged = true
                }
            }
        }
        // The cached holders get the same range and offsets as attached ones, computed again here.
        val cachedViews = list.recycler.cachedViews
        val cacheStart: Int
        val cacheEnd: Int
        val cacheOffset: Int
        if (from < to) {
            cacheStart = from
            cacheEnd = to
            cacheOffset = -1
        } else {
            cacheEnd = from
            cacheStart = to
            cacheOffset = 1
        }
        val size = cachedViews.size
        for (i in 0 until size) {
            val holder = cachedViews[i]
            if (holder != null) {
                val position = holder.position
                if (position >= cacheStart && position <= cacheEnd) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false)
                    } else {
                        holder.offsetPosition(cacheOffset, false)
                    }
                    if (RecyclingList.DEBUG) {
                        Log.d("RecyclerView", "offsetPositionRecordsForMove cached child " + i + " holder " + holder)
                    }
                }
            }
        }
        list.requestLayout()
        list.itemsAddedOrRemoved = true
    }

    /**
     * getInt throws a JSONException when settings_version is missing or not a number. Version 3
     * uses the versioned transform, and any other version logs an error and falls back to the
     * defaults transform. Both are given the held TimeProvider.
     */
    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): AppSettings {
        val version = json.getInt("settings_version")
        val transform: SettingsTransform
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version +
                    ". Using default settings values.",
                null,
            )
            transform = DefaultsTransform(27)
        } else {
            transform = VersionedTransform(27)
        }
        return transform.buildFromJson(target as TimeProvider, json)
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoCalls.setExtras(target as ContentInfo.Builder, bundle)
    }

    /**
     * Turns raw pointers into change records that each carry the previous sample. The target map
     * keeps the last record for each pointer still down. For a new id, the previous values copy
     * the current time and position, with down set to false. A known id uses its stored time and
     * down state, and its stored screen position is mapped to local coordinates.
     */
    fun produceInternalEvent(event: RawPointerEvent, positionMapper: PositionMapper): ProcessedPointerEvent {
        val previous = target as LongKeyMap
        val pointers = event.pointers
        val changes = LongKeyMap(pointers.size)
        val size = pointers.size
        for (i in 0 until size) {
            val data = pointers[i] as PointerEventData
            val id = data.id
            val record = previous.get(id) as PointerRecord?
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            if (record == null) {
                previousTime = data.uptime
                previousPosition = data.position
                previousDown = false
            } else {
                previousTime = record.uptime
                previousDown = record.down
                previousPosition = positionMapper.screenToLocal(record.positionOnScreen)
            }
            val changeId = data.id
            changes.put(
                changeId,
                PointerChange(
                    changeId,
                    data.uptime,
                    data.position,
                    data.down,
                    data.pressure,
                    previousTime,
                    previousPosition,
                    previousDown,
                    data.type,
                    data.historical,
                    data.scrollDelta,
                    data.originalEventPosition,
                ),
            )
            // Only pointers still down are kept, so a lifted pointer that comes back is treated as
            // new. For example, id 4 down, then up, then down again looks like a fresh press the
            // second time.
            val down = data.down
            if (down) {
                previous.put(id, PointerRecord(data.uptime, data.positionOnScreen, down))
            } else {
                previous.remove(id)
            }
        }
        return ProcessedPointerEvent(changes, event)
    }
}
