/*
 * Packs several small deferred jobs into one callable. The constructor stores a variant number and
 * two untyped arguments, and invoke switches on the variant, casts target and frameData to the
 * types that branch expects and runs it. The jobs cover HTTP/2 settings and stream callbacks,
 * SQLite queries and writes, teardown of shared network callbacks and trackers, text-field state
 * and text transforms, and building snapshot objects. Variant 3 schedules a new DeferredAction
 * with variant 4 on the connection's task runner, so the listener hears about new settings only
 * after they are stored. A variant paired with arguments of the wrong types fails with a
 * ClassCastException when invoked.
 */
package app.compose

import android.net.ConnectivityManager
import okhttp3.internal.connection.RealCall as CancellableJob
import channels.ProducerHandle
import collection.AvailabilityMap
import androidx.work.impl.constraints.SharedNetworkCallback
import work.constraints.WorkConstraintsTrackers
import events.AckEvent
import holder.MapHolder
import holder.OrderingState
import http.CallResult
import okhttp3.internal.http2.Http2Connection as Connection
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Settings
import okhttp3.internal.http2.Http2Stream as Stream
import index.IndexOrdering
import androidx.compose.ui.text.input.TextFieldValue as InputValue
import items.ItemSnapshot
import items.ItemState
import items.ItemValue
import maps.MapConfig
import maps.MapSource
import app.memory.search.PhotoSearchEngine
import places.PlacesDatabase
import okhttp3.internal.platform.Platform
import playback.PlaybackSnapshot
import androidx.media3.exoplayer.PlaybackInfo as PlaybackState
import app.transform.PlaybackViewModel
import reader.ReaderTask
import app.data.RecognitionSession
import app.intelligence.IndexSummary
import app.intelligence.PageCache
import app.intelligence.SqliteConnection
import search.StorageIo
import app.intelligence.ValueCodec
import app.action.SuspendTaskRunner
import text.StyledText
import text.TextRanges
import trackers.TrackerController
import trackers.TrackerListener
import transform.TextTransformer
import transform.TransformScope
import androidx.work.Logger as WorkLogger
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Any variant outside 0 to 15, including a negative one, falls through to the tracker-listener
 * removal branch.
 */
class DeferredAction(
    val variant: Int,
    val target: Any?,
    val frameData: Any?
) : () -> Any? {

    /**
     * Handles a peer SETTINGS frame, where target is the reader task and frameData is the received
     * Settings. The writer lock is taken before the connection lock. Both are held while the
     * merged settings are stored, the listener callback is scheduled and the acknowledgement is
     * written.
     */
    private fun applyPeerSettings(): Any {
        val reader = target as ReaderTask
        val settings = frameData as Settings
        val mergedSettings = Ref.ObjectRef<Settings>()
        val connection = reader.connection
        var delta = 0L
        var streamsToNotify: Array<Stream>? = null
        synchronized(connection.writer) {
            synchronized(connection) {
                val previousSettings = connection.peerSettings
                val newSettings = Settings()
                // The previous settings are merged first and the received ones second, so received
                // values override and keys the peer did not send keep their old values.
                newSettings.merge(previousSettings)
                newSettings.merge(settings)
                mergedSettings.element = newSettings
                // delta is the change in initial window size. For example, going from 65535 to
                // 131070 gives 65535, which is later added to every open stream's send limit. A
                // shrink gives a negative delta.
                delta = newSettings.initialWindowSize().toLong() - previousSettings.initialWindowSize()
                // Streams are copied into an array only when there is a change and at least one
                // stream to update. The per-stream work below can then run after the connection
                // lock is released.
                streamsToNotify = if (delta != 0L && !connection.streams.isEmpty()) {
                    connection.streams.values.toTypedArray()
                } else {
                    null
                }
                connection.peerSettings = mergedSettings.element
                // The ObjectRef is passed rather than the Settings, so variant 4 reads the merged
                // value when the task runs.
                connection.taskRunner.schedule(
                    connection.connectionName + " onSettings",
                    block = DeferredAction(4, connection, mergedSettings)
                )
            }
            try {
                // Any IOException while writing the acknowledgement fails the whole connection
                // with PROTOCOL_ERROR.
                connection.writer.applyAndAckSettings(mergedSettings.element)
            } catch (e: IOException) {
                val errorCode = ErrorCode.PROTOCOL_ERROR
                connection.failConnection(errorCode, errorCode, e)
            }
        }
        val streams = streamsToNotify
        if (streams != null) {
            for (stream in streams) {
                // Each stream's monitor is held because notifyAll requires it. Only a grown window
                // wakes threads waiting to write, since a shrink frees no room.
                synchronized(stream) {
                    stream.writeBytesMaximum += delta
                    if (delta > 0L) {
                        (stream as java.lang.Object).notifyAll()
                    }
                }
            }
        }
        return Unit
    }

    override fun invoke(): Any? {
        when (this.variant) {
            0 -> {
                // Walks a packed hash set in which each long in metadata holds eight one-byte slot
                // tags. A tag below 128 marks a slot whose element, at index group * 8 + slot, is
                // passed to the composition.
                val set = this.target as AvailabilityMap
                val composition = this.frameData as Taxonomy
                val elements = set.elements
                val metadata = set.metadata
                // The last metadata word is not scanned. With fewer than two words, the loop is
                // skipped entirely.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var slots = metadata[group]
                        // the group holds at least one occupied slot
                        if ((slots.inv() shl 7 and slots and -9187201950435737472L) != -9187201950435737472L) {
                            // Every group before lastIndex scans 8 slots. At lastIndex the
                            // difference is 0, its inverse is -1, its top bit shifts down to 1, so
                            // only 7 slots are scanned and the loop then breaks.
                            val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                if ((255L and slots) < 128L) {
                                    composition.notifyElement(elements[(group shl 3) + slot])
                                }
                                slots = slots shr 8
                            }
                            if (slotCount != 8) {
                                break
                            }
                        }
                        // Reached when the last group had no occupied slot, so the break inside
                        // the scan did not fire.
                        if (group == lastIndex) {
                            break
                        }
                        group++
                    }
                }

                return Unit
            }
            1 -> {
                val anObject = this.target as AtomicBoolean
                val ablCompressionOption = this.frameData as RecognitionSession
                // The flag lets this body run at most once per AtomicBoolean, so repeated calls
                // cannot decrement pendingCount twice.
                if (anObject.compareAndSet(false, true)) {
                    synchronized(ablCompressionOption.stateLock) {
                        // Only the call that brings pendingCount to zero, and only while the
                        // session is not stopped, replaces the start job. Any previous job is
                        // cancelled before a new one is launched in the session scope.
                        if (--ablCompressionOption.pendingCount == 0 && !ablCompressionOption.stopped) {
                            ablCompressionOption.keepAlive = true
                            val job = ablCompressionOption.startJob
                            if (job != null) {
                                job.cancel(null)
                            }

                            ablCompressionOption.startJob = ablCompressionOption.scope.launch(
                                block = SuspendTaskRunner(ablCompressionOption, null, 29)
                            )
                        }
                    }
                }

                return Unit
            }
            2 -> {
                val connection = this.target as Connection
                val stream = this.frameData as Stream

                try {
                    // A listener IOException is logged at level 4 and the stream is closed with
                    // PROTOCOL_ERROR. A failure while closing is ignored, so the task still
                    // returns Unit.
                    connection.listener.onStream(stream)
                } catch (e: IOException) {
                    Platform.instance.log(
                        4,
                        "Http2Connection.Listener failure for " + connection.connectionName,
                        e
                    )

                    try {
                        stream.close(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (ignored: IOException) {
                    }
                }

                return Unit
            }
            3 -> {
                return applyPeerSettings()
            }
            4 -> {
                val connection = this.target as Connection
                // Runs on the task runner after variant 3 has stored the merged settings, and
                // unwraps the ObjectRef that variant 3 filled.
                connection.listener.onSettings(
                    connection,
                    (this.frameData as Ref.ObjectRef<*>).element as Settings
                )
                return Unit
            }
            5 -> {
                val sequenced = this.target as Sequenced
                val viewModel = this.frameData as PlaybackViewModel
                val value = sequenced.value as PlaybackState
                // The ack event pairs the owner's current ordering with the value read from the
                // sequenced source, and both go into the returned snapshot.
                val event = AckEvent(viewModel.owner.ordering.value as IndexOrdering, value)
                return PlaybackSnapshot(viewModel, value, event)
            }
            6 -> {
                // Executes the call synchronously and hands the result to the block. use closes
                // the result once the block returns or throws, and the block's return value
                // becomes this task's result.
                val job = this.target as CancellableJob
                @Suppress("UNCHECKED_CAST")
                val block = this.frameData as (CallResult) -> Any?
                return job.execute().use { result -> block(result) }
            }
            7 -> {
                val crProviderName = this.target as PageCache
                val summary = this.frameData as IndexSummary

                // runCatching discards any failure, so a missing directory or a write error leaves
                // no status file and raises nothing to the caller. The summary is JSON-encoded,
                // reformatted and written as UTF-8.
                runCatching {
                    val file = File(crProviderName.storage.indexDir(), "index-status.json")
                    val bytes = StorageIo.formatJson(
                        ValueCodec.JSON_FORMAT.encodeToString(IndexSummary.serializer(), summary)
                    ).toByteArray(Charsets.UTF_8)
                    StorageIo.writeFile(file, bytes)
                }
                return Unit
            }
            8 -> {
                val animatorSet = this.target as ArrayList<*>
                val engine = this.frameData as PhotoSearchEngine

                // Issues one DELETE per entry, in list order. An entry that is not a String throws
                // a ClassCastException and stops the loop, leaving earlier tables already emptied.
                for (table in animatorSet) {
                    SqliteConnection.runStatement(
                        engine.owner as SqliteConnection,
                        "DELETE FROM " + table as String
                    )
                }

                return Unit
            }
            9 -> {
                val worldId = this.target as SqliteConnection
                val fallbackDay = this.frameData as String
                val activityDays: HashMap<String, MutableSet<String>> = HashMap()

                // Selects activity and day pairs only for visits that have at least one member
                // asset outside sensitive_assets. trimIndent strips the shared leading indentation
                // from the query text.
                val rows = worldId.queryList(
                    ("\n                    SELECT va.activity_id, v.local_day FROM visit_activities va JOIN visits v ON v.visit_id = va.visit_id\n                    WHERE EXISTS (SELECT 1 FROM visit_members m WHERE m.visit_id = v.visit_id AND " +
                            "m" + ".asset_id NOT IN (SELECT asset_id FROM sensitive_assets)" +
                            ")\n                    ").trimIndent(),
                    emptyList()
                )

                // Rows missing either column are skipped, and days are collected in a set. For
                // example, rows (a, d1), (a, d1), (a, d2) produce a -> {d1, d2}.
                for (row in rows) {
                    val activityId = row.column("activity_id").asText() ?: continue
                    val localDay = row.column("local_day").asText() ?: continue
                    activityDays.getOrPut(activityId) { HashSet() }.add(localDay)
                }

                // MIN over no rows yields null, in which case the caller's fallbackDay is returned
                // as the second element of the pair.
                val firstDay = worldId.queryFirstValue(
                    "SELECT MIN(d.local_day) FROM asset_days d WHERE " + "d" + ".asset_id NOT IN (SELECT asset_id FROM sensitive_assets)",
                    emptyList()
                ).asText()

                return Pair(activityDays, firstDay ?: fallbackDay)
            }
            10 -> {
                val release = this.target as String
                val database = this.frameData as PlacesDatabase
                // Values are stored as JSON literal text: strings carry their own quotes, while
                // numbers and arrays are bare. The release name is wrapped in quotes the same way.
                val entries = listOf(
                    Pair("cellDegrees", "0.01"),
                    Pair("coveredCells", "[]"),
                    Pair("version", "\"fsq-os-places-compact-v2\""),
                    Pair("rows", "0"),
                    Pair("provider", "\"fsq\""),
                    Pair("scope", "\"compact\""),
                    Pair("release", "\"" + release + "\""),
                    Pair("gridDegrees", "0.005"),
                    Pair("refreshedSince", "\"2023-09-15\""),
                    Pair("source", "\"places-store\"")
                )
                // INSERT OR IGNORE keeps any existing value for a key, so running this again
                // changes nothing that is already present.
                for (entry in entries) {
                    (database.connection as SqliteConnection).execSql(
                        "INSERT OR IGNORE INTO metadata(key, value) VALUES(?,?)",
                        arrayOf<Any?>(entry.first, entry.second)
                    )
                }
                return Unit
            }
            11 -> {
                // Builds a holder for the given source and config, starting with an empty map.
                return MapHolder(
                    this.target as MapSource,
                    emptyMap(),
                    this.frameData as MapConfig
                )
            }
            12 -> {
                val frame1 = this.target as Sequenced
                val itemState = this.frameData as ItemState
                val value = frame1.value as ItemValue
                // Mirrors variant 5 for item state: the value read from the sequenced source is
                // paired with the owner's current ordering, both in the event and in the snapshot.
                return ItemSnapshot(
                    itemState,
                    value,
                    AckEvent(
                        (itemState.owner.ordering as OrderingState).value as IndexOrdering,
                        value
                    )
                )
            }
            13 -> {
                val flag = this.target as ProducerHandle
                val connectivityManager = this.frameData as ConnectivityManager
                // All edits to the shared request set happen under its lock. Removing the last
                // request unregisters the shared network callback and clears pendingCallback and
                // registered, so a later request registers afresh.
                synchronized(SharedNetworkCallback.lock) {
                    val requests = SharedNetworkCallback.requests
                    requests.remove(flag)
                    if (requests.isEmpty()) {
                        WorkLogger.get().debug(WorkConstraintsTrackers.TAG, "NetworkRequestConstraintController unregister shared callback")
                        connectivityManager.unregisterNetworkCallback(SharedNetworkCallback.callback)
                        SharedNetworkCallback.pendingCallback = null
                        SharedNetworkCallback.registered = false
                    }
                }

                return Unit
            }
            14 -> {
                val location = this.target as InputValue
                val state = this.frameData as StateHolder
                // State is written only when the selection or composition differs from the stored
                // value. A change in text alone leaves state untouched.
                if (!TextRanges.same(location.selection, (state.value as InputValue).selection)
                    || location.composition != (state.value as InputValue).composition
                ) {
                    state.value = location
                }

                return Unit
            }
            15 -> {
                val transformer = this.target as TextTransformer?
                var fallback = this.frameData as StyledText
                // With no transformer, the fallback is returned. With no transforms, the cached
                // text is reused. Otherwise a scope seeded with the cached text is passed through
                // each transform in list order, and its result is taken.
                if (transformer != null) {
                    val transforms = transformer.transforms
                    val result: StyledText?
                    if (transforms.isEmpty()) {
                        result = transformer.cached
                    } else {
                        val scope = TransformScope(transformer.cached)
                        for (i in 0 until transforms.size) {
                            @Suppress("UNCHECKED_CAST")
                            (transforms.get(i) as Function1<TransformScope, *>).invoke(scope)
                        }
                        result = scope.result
                    }
                    // The cache is overwritten even with null, and a null result leaves the
                    // fallback as the return value.
                    transformer.cached = result
                    if (result != null) {
                        fallback = result
                    }
                }
                return fallback
            }
            else -> {
                val controller = this.target as TrackerController
                val listener = this.frameData as TrackerListener
                val capturedJobs = controller.tracker
                synchronized(capturedJobs.lock) {
                    // Tracking stops only when this call actually removed the listener and no
                    // listeners remain. Removing an absent listener never stops tracking.
                    if (capturedJobs.listeners.remove(listener) && capturedJobs.listeners.isEmpty()) {
                        capturedJobs.stopTracking()
                    }
                }

                return Unit
            }
        }
    }
}
