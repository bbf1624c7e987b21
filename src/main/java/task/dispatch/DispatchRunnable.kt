/*
 * Bundles many unrelated small jobs into one Runnable. The kind fixed at construction picks a
 * branch of run(), and that branch casts target and payload to the types it needs, so the three
 * values must be supplied as a matching set. The branches cover audio service setup, task
 * launching, image and future callbacks, connectivity classification, wake-lock release, job
 * completion, provider hand-off, thread setup, callable execution, playback state updates, media
 * metrics reporting, audio capture and playback loops, surface events and request queuing. Some
 * branches build further instances; kind 9, for example, starts a thread that runs kind 10.
 * Nothing is checked at construction, so a mismatched set fails only when run() executes.
 */
package task.dispatch

import ai.impo.ui.GeneratedSurfaceView
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.IntentFilter
import android.graphics.Typeface
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.os.StrictMode
import android.telephony.TelephonyManager
import android.util.LongSparseArray
import android.widget.ImageView
import androidx.media3.exoplayer.ExoPlayerImplInternal.PlaybackInfoUpdate as ApiError
import app.messaging2.LazyProvider
import app.messaging2.ProviderCache
import app.overlay.TypedHandler
import app.tasks.Factory
import app.tasks2.TaskLauncher
import app.ui2.AudioCallSession
import app.ui2.CallbackDispatcher
import androidx.media3.common.util.Assertions as Checks
import chunk.ChunkStatus
import com.amap.agenui.render.image.ImageLoadResult
import com.amap.agenui.render.image.ImageLoaderError
import com.amap.agenui.render.image.a_2
import com.amap.agenui.render.surface.Surface
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.e0_2
import errors.NameException
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import mediautil.AudioSetup
import mediautil.BranchReceiptCompanion
import mediautil.ConnectivityReceiver
import mediautil.EventMetadata
import mediautil.ImageMimeConstants
import mediautil.JsonHolder
import androidx.media3.common.util.NetworkTypeObserver as NetworkMonitor
import mediautil.PackEntry
import androidx.media3.common.util.NetworkTypeObserver.Api31.DisplayInfoCallback as TelephonyStateCallback
import androidx.media3.exoplayer.analytics.MediaMetricsListener as Session2
import pending.PendingResult
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId as PeriodHolder
import playback.ConnectionHolder
import playback.ConnectionRequest
import androidx.media3.exoplayer.ExoPlayerImpl
import androidx.media3.exoplayer.PlaybackInfo as PlaybackState
import playback.PlaylistEntry
import androidx.media3.exoplayer.PlaylistTimeline
import playback.Transform
import providers.Provider
import providers.ProviderListener
import requestdispatch.RequestDispatcher
import requests.ConnectionRequestQueue
import result.ResultSink
import scope.TaskScope
import threads.ResultHolder
import threads.ThreadConfig
import androidx.media3.common.Timeline
import androidx.media3.common.Timeline.Period as TimelineWindow
import values.ValueHolder

class DispatchRunnable : Runnable {
    /**
     * Kinds 0 through 28 each have their own branch in run(); every other value, negatives
     * included, falls into the final else branch.
     */
    val kind: Int
    /**
     * target and payload are untyped, and each branch casts them itself, often to non-null types,
     * so a null where a branch expects a value throws inside run().
     */
    val target: Any?
    val payload: Any?

    constructor(old: Any?, ctx: Context?, key: Int) : this(key, ctx, old)

    /**
     * Creates a task running the operation selected by [op] on [target] with [payload].
     */
    constructor(op: Int, target: Any?, payload: Any?) {
        this.kind = op
        this.target = target
        this.payload = payload
    }

    /**
     * Fixes kind 4, so run() calls k on future with source as its argument; the Int parameter is
     * not stored anywhere.
     */
    constructor(future: e0_2, ignored: Int, source: ListenableFuture<*>?) : this(4, future, source)

    override fun run() {
        when (kind) {
            0 -> {
                val ctx = target as Context
                val setup = payload as AudioSetup
                // The audio manager is stored in the shared AudioSupport before
                // onAudioManagerReady runs, so the callback can already read it; getSystemService
                // may return null, which is why the cast is nullable.
                AudioSupport.audioManager = ctx.getSystemService(
                    Context.AUDIO_SERVICE,
                ) as AudioManager?
                setup.onAudioManagerReady()
            }
            // The target cast is nullable, so a null scope reaches TaskLauncher.launch unchanged;
            // the UUID is passed in its string form.
            1 -> TaskLauncher.launch(target as TaskScope?, (payload as UUID).toString())
            // Kinds 2 and 3 take the same target type and differ only in whether a result or an
            // error payload is handed to c.
            2 -> (target as a_2).c.onSuccess(payload as ImageLoadResult)
            3 -> (target as a_2).c.onFailure(payload as ImageLoaderError)
            4 -> (target as e0_2).k(payload as ListenableFuture<*>)
            5 -> (target as e0_2).h(payload as ChunkStatus?)
            6 -> {
                // Apply the transform to the held value and post it while the entry's thread is alive
                val holder: ValueHolder = target as ValueHolder
                val transform: Transform = payload as Transform
                // The read, transform and write are not guarded by any lock in this branch, so the
                // holder takes the new value before any notification is built.
                val previous: Any? = holder.value
                val next = transform.apply(previous)
                holder.value = next
                val runnable: EventMetadata = EventMetadata(
                    holder,
                    next,
                    1,
                )
                val entry: PackEntry = holder.entry as PackEntry
                // Only the notification depends on the looper thread of the entry's handler being
                // alive; if that thread has exited, the new value stays stored and no
                // EventMetadata is posted.
                if (entry.handler.looper.thread.isAlive) {
                    entry.post(runnable)
                }
            }
            7 -> {
                val monitor: NetworkMonitor = payload as NetworkMonitor
                val ctx: Context = target as Context

                // Register for connectivity changes
                val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                // The receiver wraps the monitor together with the argument 0, and this branch
                // never unregisters it.
                ctx.registerReceiver(ConnectivityReceiver(monitor, 0), filter)
            }
            8 -> {
                val receiver: ConnectivityReceiver = payload as ConnectivityReceiver
                val ctx: Context = target as Context
                val monitor: NetworkMonitor = receiver.monitor as NetworkMonitor
                // getSystemService may return null, and that case sets the result to 0 without
                // reading any network information.
                val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                var networkType = 8

                // Classifies the connection: no active network or not connected gives 1, Wi-Fi
                // gives 2, WiMAX gives 5, Ethernet gives 7, mobile types are split by subtype, and
                // any other connection type keeps 8. For example, a mobile connection with LTE
                // subtype also gives 5, the same as WiMAX.
                if (cm != null) {
                    try {
                        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
                        if (activeNetwork == null || !activeNetwork.isConnected) {
                            networkType = 1
                        } else {
                            when (activeNetwork.type) {
                                ConnectivityManager.TYPE_WIFI -> networkType = 2
                                ConnectivityManager.TYPE_WIMAX -> networkType = 5
                                ConnectivityManager.TYPE_ETHERNET -> networkType = 7
                                ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI -> when (activeNetwork.subtype) {
                                    // Mobile subtypes not listed in this when give 6.
                                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> networkType = 3
                                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> networkType =
                                        4
                                    TelephonyManager.NETWORK_TYPE_LTE -> networkType = 5
                                    TelephonyManager.NETWORK_TYPE_IWLAN -> networkType = 2
                                    // NR maps to 9 only on SDK 29 or newer and to 0 below that.
                                    TelephonyManager.NETWORK_TYPE_NR -> networkType = if (Build.VERSION.SDK_INT >= 29) {
                                        9
                                    } else {
                                        0
                                    }
                                    else -> networkType = 6
                                }
                                else -> networkType = 8
                            }
                        }
                    } catch (ignored: SecurityException) {
                        // Permission denied
                        networkType = 0
                    }
                } else {
                    networkType = 0
                }

                // On SDK 31+ a result of 5 goes through a telephony callback
                if (Build.VERSION.SDK_INT >= 31 &&
                    networkType == 5
                ) {
                    // On SDK 31 or newer a result of 5 is not reported here; instead a
                    // TelephonyStateCallback built from the monitor is registered on the monitor's
                    // executor and then unregistered right away. If either call throws a
                    // RuntimeException, 5 is reported directly.
                    try {
                        val tm = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val callback = TelephonyStateCallback(monitor)
                        tm.registerTelephonyCallback(monitor.executor as Executor, callback)
                        tm.unregisterTelephonyCallback(callback)
                    } catch (ignored: RuntimeException) {
                        monitor.reportNetworkType(5)
                    }
                } else {
                    // Every other value, and every value below SDK 31, goes straight to the
                    // monitor.
                    monitor.reportNetworkType(networkType)
                }
            }
            9 -> {
                val acquired: AtomicBoolean = payload as AtomicBoolean
                val lockManager: BranchReceiptCompanion = target as BranchReceiptCompanion
                val wakeLockHolder: Factory = lockManager.wakeLockHolder as Factory
                // A thread is started only while the acquired flag is set; that thread runs kind
                // 10 with the wakeLockHolder and the same flag object, so the release runs off the
                // calling thread.
                if (acquired.get()) {
                    Thread(
                        DispatchRunnable(10, wakeLockHolder, acquired),
                        "ExoPlayer:WakeLockManager",
                    ).start()
                }
            }
            10 -> {
                val helper: Factory = target as Factory
                val helperWakeLock: AtomicBoolean = payload as AtomicBoolean
                // The flag is checked again under the helper's lock, since it may have changed
                // between the check in kind 9 and this thread running; a null wake lock is
                // skipped.
                synchronized(helper) {
                    if (helperWakeLock.get()) {
                        val wakeLock = helper.wakeLock as PowerManager.WakeLock?
                        if (wakeLock != null) {
                            wakeLock.release()
                        }
                    }
                }
            }
            11 -> {
                val service: JobService = target as JobInfoSchedulerService
                val params: JobParameters = payload as JobParameters
                val serviceConstant = JobInfoSchedulerService.a
                // Passing false to jobFinished tells the job scheduler that this job does not need
                // rescheduling.
                service.jobFinished(params, false)
            }
            12 -> {
                val lazyProvider: LazyProvider<*>? = target as LazyProvider<*>?
                val provider: Provider<*> = payload as Provider<*>
                // provide may succeed once: a later call finds provider no longer equal to UNSET
                // and throws IllegalStateException, and a null target fails at the !! before that.
                if (lazyProvider!!.provider !== LazyProvider.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val listener: ProviderListener?
                synchronized(lazyProvider) {
                    // The pending listener is taken and cleared, and the provider is stored,
                    // inside one lock on lazyProvider, so other code that locks the same object
                    // sees either none or all of these changes.
                    listener = lazyProvider.pendingListener
                    lazyProvider.pendingListener = null
                    lazyProvider.provider = provider
                }
                // The listener runs outside the lock; if none was pending, !! throws a
                // NullPointerException after the provider has already been stored.
                listener!!.onProvided(provider)
            }
            13 -> {
                val cache: ProviderCache = target as ProviderCache
                val provider: Provider<*> = payload as Provider<*>
                synchronized(cache) {
                    // While resolved is null, providers are queued in pending without being
                    // called; once resolved exists, provider.get() runs at once under the cache
                    // lock and its value is added to resolved.
                    if (cache.resolved == null) {
                        cache.pending.add(provider)
                    } else {
                        cache.resolved.add(provider.get())
                    }
                }
            }
            14 -> {
                val config: ThreadConfig = target as ThreadConfig
                val runnable: Runnable = payload as Runnable
                // The priority and the optional StrictMode policy are set on the current thread
                // before the wrapped runnable runs, and they stay on that thread after it returns.
                Process.setThreadPriority(config.priority)
                val policy: StrictMode.ThreadPolicy? = config.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
            }
            15 -> {
                val ctx: Callable<*>? = target as Callable<*>?
                val holder: ResultSink = (payload as PendingResult).holder as ResultHolder
                try {
                    // Any Exception from call() is passed to setError instead of propagating. A
                    // null callable makes !! throw a NullPointerException inside the try, so that
                    // case is also delivered as an error.
                    holder.setResult(ctx!!.call())
                } catch (e: Exception) {
                    holder.setError(e)
                }
            }
            16 -> AudioSupport.processSparseArray(target as NameException, payload as LongSparseArray<*>)
            17 -> {
                // Applies a playback update once all pending operations are acknowledged
                val player: ExoPlayerImpl = target as ExoPlayerImpl
                val update: ApiError = payload as ApiError
                // Takes away the operations this update acknowledges; the state is applied only
                // once the counter reaches zero, and until then updates only record discontinuity
                // information.
                player.pendingOperationAcks -= update.acks
                val remainingAcks = player.pendingOperationAcks
                // Any update that carries a discontinuity sets the pending flag and overwrites the
                // reason, so the last reason seen wins when the state is finally applied.
                if (update.hasDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason
                    player.pendingDiscontinuity = true
                }
                if (remainingAcks == 0) {
                    val newTimeline: Timeline = (update.state as PlaybackState).timeline
                    val wasEmpty = player.currentState.timeline.isEmpty()
                    var windowIndex = -1
                    // A move from a non-empty timeline to an empty one resets the masking index to
                    // -1 and the masking position to 0.
                    if (!wasEmpty && newTimeline.isEmpty()) {
                        player.maskingIndex = -1
                        player.maskingPosition = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        // Child timelines are matched to playlist entries by index; checkState
                        // fails if the two counts differ.
                        val childTimelines = (newTimeline as PlaylistTimeline).timelines.asList()
                        Checks.checkState(childTimelines.size == player.entries.size)
                        for (index in childTimelines.indices) {
                            (player.entries[index] as PlaylistEntry).timeline = childTimelines[index] as Timeline
                        }
                    }
                    var positionChanged = true
                    var position = -9223372036854775807L
                    // A position change is worked out only while a discontinuity is pending. It
                    // counts as unchanged when both timelines are empty, or when the period
                    // matches and the new start position equals the current position. For example,
                    // the same period with start 5000 and current position 5000 leaves windowIndex
                    // at -1 and position at its initial value.
                    if (player.pendingDiscontinuity) {
                        val bothEmpty = (update.state as PlaybackState).timeline.isEmpty() &&
                            player.currentState.timeline.isEmpty()
                        val samePeriod = (update.state as PlaybackState).periodId.matches(player.currentState.periodId)
                        val samePosition = (update.state as PlaybackState).startPosition == player.currentState.position
                        if (bothEmpty || samePeriod && samePosition) {
                            positionChanged = false
                        }
                        if (positionChanged) {
                            windowIndex = player.currentIndex()
                            // For a non-empty timeline whose period does not use raw positions,
                            // getPeriod fills the reused player.period by uid, and that period's
                            // offset is added to the start position. For example, start 2000 with
                            // offset 500 gives 2500.
                            if (!newTimeline.isEmpty() && !(update.state as PlaybackState).periodId.usesRawPosition()) {
                                val state = update.state as PlaybackState
                                val periodId: PeriodHolder = state.periodId
                                val startPosition = state.startPosition
                                val uid = periodId.uid
                                val period: TimelineWindow = player.period
                                newTimeline.getPeriod(uid, period)
                                position = startPosition + period.offset
                            } else {
                                position = (update.state as PlaybackState).startPosition
                            }
                        }
                    } else {
                        windowIndex = -1
                        position = -9223372036854775807L
                        positionChanged = false
                    }
                    // The pending flag is cleared before updateState so the next batch starts
                    // fresh; pendingDiscontinuityReason is passed on but not reset here.
                    player.pendingDiscontinuity = false
                    player.updateState(
                        update.state as PlaybackState,
                        1,
                        positionChanged,
                        player.pendingDiscontinuityReason,
                        position,
                        windowIndex,
                    )
                }
            }
            // Kinds 18 through 22 each forward one media metrics event to the reporter of the
            // Session2 target.
            18 -> (target as Session2).reporter.reportTrackChangeEvent(payload as TrackChangeEvent)
            19 -> (target as Session2).reporter.reportNetworkEvent(payload as NetworkEvent)
            20 -> (target as Session2).reporter.reportPlaybackErrorEvent(payload as PlaybackErrorEvent)
            21 -> (target as Session2).reporter.reportPlaybackMetrics(
                payload as PlaybackMetrics,
            )
            22 -> (target as Session2).reporter.reportPlaybackStateEvent(payload as PlaybackStateEvent)
            23 -> (target as TypedHandler).animateImage(payload as ImageView?)
            24 -> {
                val session: AudioCallSession = target as AudioCallSession
                val record: AudioRecord = payload as AudioRecord
                // Frames are fixed at 1280 bytes; silence is a zero-filled array of the same size
                // that is reused for every frame sent while playback is active.
                val buffer = ByteArray(1280)
                val silence = ByteArray(1280)
                while (session.running) {
                    // Accumulate one full frame from the recorder
                    var filled = 0
                    // Keeps reading until the frame is full. A negative read result clears the
                    // session's running flag, which ends both loops.
                    while (session.running && filled < buffer.size) {
                        val read = record.read(buffer, filled, buffer.size - filled, 0)
                        if (read < 0) {
                            session.running = false
                            break
                        }
                        filled += read
                    }
                    // A partly filled frame is dropped once the session has stopped.
                    if (!session.running) break

                    // Peak amplitude as a level, zero while playback is active
                    var peak = 0
                    var ofs = 0
                    // Each pair of bytes is read as a little-endian 16-bit sample, and the peak is
                    // taken over all 640 samples. For example, the bytes 0x10 and 0x02 give 528,
                    // so the level becomes about 0.016.
                    while (ofs < buffer.size) {
                        val sample =
                            (buffer[ofs].toInt() and 0xFF) or (buffer[ofs + 1].toInt() shl 8)
                        peak = Math.max(peak, Math.abs(sample))
                        ofs += 2
                    }
                    val playbackActive = session.playbackActive
                    // The level is forced to 0 while playback is active, whatever the microphone
                    // picked up.
                    session.level = if (playbackActive) 0f else (peak / 32767f).toFloat()

                    // Silence is passed on while playback is active
                    val listener: CallbackDispatcher = session.listener
                    val frame =
                        if (playbackActive) silence else buffer.copyOf()
                    listener.invoke(frame)
                }
            }
            25 -> {
                val player: AudioCallSession = target as AudioCallSession
                val track = payload as AudioTrack

                // Writes queued buffers to the track until stopped
                while (player.running) {
                    // Waits up to 200 ms for a queued frame and on timeout loops back to check
                    // running again, so a stop request takes effect within about one poll
                    // interval.
                    val frame = player.queue.poll(200, TimeUnit.MILLISECONDS) as ByteArray? ?: continue
                    var offset = 0
                    while (player.running && offset < frame.size) {
                        // Writes the rest of the frame; a negative result abandons that frame.
                        // playedCount grows by half the bytes written, so writing 1280 bytes adds
                        // 640.
                        val written = track.write(frame, offset, frame.size - offset, 0)
                        if (written < 0) break
                        offset += written
                        player.playedCount.addAndGet(written / 2)
                    }
                    // capturedCount drops by the full frame size even when the write loop stopped
                    // early.
                    player.capturedCount.addAndGet(-frame.size)
                }
            }
            26 -> GeneratedSurfaceView.postCreateSurface(target as GeneratedSurfaceView, payload as Surface?)
            27 -> GeneratedSurfaceView.postReceiveActionEvent(
                target as GeneratedSurfaceView,
                payload as String,
            )
            28 -> (target as JsonHolder).applyTypeface(payload as Typeface?)
            else -> {
                // Every kind outside 0 through 28 lands here, and the request, which may be null,
                // is added to the request queue of the owner of the dispatcher's holder.
                val dispatcher: RequestDispatcher = target as RequestDispatcher
                val request: ConnectionRequest? = payload as ConnectionRequest?
                val holder: ConnectionHolder = dispatcher.holder
                val mimeType = ImageMimeConstants.MIME_TYPE
                ConnectionRequestQueue.enqueueRequest(
                    holder.owner.requestQueue,
                    request,
                )
            }
        }
    }
}
