/*
 * PageLoader implements many small interfaces whose methods are mostly fixed answers, with a few
 * that switch on the `kind` given to the constructor. The companion keeps shared instances and
 * static helpers. One pair of helpers keeps a timeout queue in an array read from slot 1, with a
 * daemon thread waiting on deadlines. Others build back-stack entries, retry policies and
 * marshalled Bundle bytes. fetchModel restores a recording session: it runs each store read on the
 * store's dispatcher, then fills and resumes the session while holding the session's lock.
 */
package app.cache.model

import android.os.Bundle
import android.os.Parcel
import androidx.lifecycle.Lifecycle
import app.data.RecordingSession
import app.data.SessionOrigin
import app.data.SessionRecord
import app.data.SpeakerLabel
import app.data.UploadRequest
import app.data.VoiceSessionOptions
import app.data.VoiceSessionStore
import app.data.VoiceState
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbkf
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zboe
import com.google.android.gms.internal.mlkit_vision_text_common.zzu
import com.google.android.gms.internal.mlkit_vision_text_common.zzuz
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import java.util.ArrayDeque
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PageLoader(@JvmField val kind: Int) : bg.a_2, w6.b_2, df.g_2,
    c5.c_2, h0.d2_2, zzu, mh.o_2, o7.z0_2, zbkf, sf.b_2, v7.f_2 {

    /**
     * Delegates with kind 25, and the three e0 calls run only for instances built through this
     * no-argument constructor.
     */
    constructor() : this(25) {
        e0.u_2(16)
        e0.x0_2.a
        e0.p0_2()
    }

    companion object {
        @JvmField
        var instance: PageLoader? = null

        /**
         * The shared instance with kind 4 is the one whose g goes through
         * AnalyticsConnectorRegistrar.
         */
        @JvmField
        val instance1 = PageLoader(1)

        @JvmField
        val instance4 = PageLoader(4)

        // Computes the deadline of the timeout, queues it and starts the watchdog thread on first use.
        @JvmStatic
        fun scheduleTimeout(timeout: cm.d_2) {
            val watchdogInst = cm.d_2.h
            // The thread is created only while cm.d_2.i is still null, so later calls reuse it,
            // and as a daemon it does not keep the process alive.
            if (cm.d_2.i == null) {
                cm.d_2.i = cm.d_2()
                cm.c_2("Okio Watchdog").apply {
                    setDaemon(true)
                    start()
                }
            }
            val timeoutNanos = System.nanoTime()
            val allowedNanos = timeout.c
            val synchronousMode = timeout.a
            // With now=1000, c=500 and c()=1300, the deadline is 1000+min(500,300)=1300. With only
            // c set it would be 1500, and with only the flag it is c(). Having neither throws, so
            // callers must supply at least one.
            if (allowedNanos != 0L && synchronousMode) {
                timeout.g =
                    timeoutNanos + Math.min(allowedNanos, timeout.c() - timeoutNanos)
            } else if (allowedNanos != 0L) {
                timeout.g = timeoutNanos + allowedNanos
            } else if (synchronousMode) {
                timeout.g = timeout.c()
            } else {
                throw AssertionError()
            }
            // Slots start at 1, so the new element goes at b+1. When that equals the array size
            // the array doubles first: size 8 with b=7 gives newPos 8 and a 16-slot array.
            val newPos = watchdogInst.b + 1
            watchdogInst.b = newPos
            val targetTimeouts = watchdogInst.c as Array<cm.d_2?>
            if (newPos == targetTimeouts.size) {
                val biggerTimeouts = arrayOfNulls<cm.d_2>(newPos * 2)
                targetTimeouts.copyInto(biggerTimeouts)
                watchdogInst.c = biggerTimeouts
            }
            watchdogInst.g(newPos, timeout)
            // The waiting thread is woken only when the inserted timeout's f reads 1 after
            // insertion, so awaitTimeout can recompute its wait.
            if (timeout.f == 1) {
                cm.d_2.k.signal()
            }
        }

        // Waits for the earliest queued timeout; returns the idle marker once the queue stayed empty long enough.
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): cm.d_2? {
            val watchdogInst = cm.d_2.h
            val nextOldest = (watchdogInst.c as Array<cm.d_2?>)[1]
            // On an empty queue this waits up to l milliseconds. It returns the idle marker only
            // if the queue is still empty and at least m nanoseconds really passed. Otherwise it
            // returns null so the caller loops.
            if (nextOldest == null) {
                val startNanos = System.nanoTime()
                cm.d_2.k.await(
                    cm.d_2.l,
                    TimeUnit.MILLISECONDS
                )
                if ((watchdogInst.c as Array<cm.d_2?>)[1] == null &&
                    System.nanoTime() - startNanos >= cm.d_2.m
                ) {
                    return cm.d_2.i
                }
                return null
            }
            // A future deadline is waited for and then null is returned rather than the timeout,
            // because a signal may have queued an earlier one meanwhile. With g two milliseconds
            // ahead, it waits 2_000_000 ns.
            val waitNanos = nextOldest.g - System.nanoTime()
            if (waitNanos > 0) {
                cm.d_2.k.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            // An expired timeout is removed from the queue and its e is set to 2 before it is
            // handed back.
            watchdogInst.l(nextOldest)
            nextOldest.e = 2
            return nextOldest
        }

        @JvmStatic
        fun createBackStackEntry(
            context: i9.d_2?,
            taxonomy: f9.w_2,
            bundle: Bundle?,
            hostLifecycleState: Lifecycle.State,
            searchQuery: f9.o_2?
        ): f9.j_2 {
            // Each entry gets a fresh random UUID as its id, so two calls never share one.
            val id = UUID.randomUUID().toString()
            return f9.j_2(context, taxonomy, bundle, hostLifecycleState, searchQuery, id, null)
        }

        @JvmStatic
        fun createRetryPolicy(route: zh.a_2): sf.a_2 {
            val retryCounter = a7.m0_2(8)
            val flags = j7.g_2(true, false, false)
            // 3_600_000 ms puts the expiry one hour after creation. The route argument is not
            // used.
            val expiresAt = System.currentTimeMillis() + 3_600_000L
            return sf.a_2(expiresAt, retryCounter, flags, 10.0, 1.2, 60)
        }

        // Serializes the items as a bundle list under "c" plus the duration under "d".
        @JvmStatic
        fun toBundleBytes(keys: qe.h0_2, bundleSizeMs: Long): ByteArray {
            val mapper = a7.t(9)
            // Each element passes through a7.t(9) and must come back as a Bundle, or the cast
            // throws.
            val list = ArrayList<Bundle>(keys.size)
            for (i in 0 until keys.size) {
                list.add(mapper.apply(keys[i]) as Bundle)
            }
            return Parcel.obtain().let { p ->
                p.writeBundle(Bundle().apply {
                    putParcelableArrayList("c", list)
                    putLong("d", bundleSizeMs)
                })
                // marshall runs before recycle, and apply returns the bytes, so the Parcel is
                // released after its contents are copied out.
                p.marshall().apply { p.recycle() }
            }
        }
    }

    override fun b() = true

    override fun i(timeoutConsumed: Long) = timeoutConsumed

    override fun j() {}

    override fun k(timeoutConsumed: Long): Int {
        return 0
    }

    /**
     * Never returns normally, because the event itself is thrown.
     */
    override fun l(event: c5.b_2): Any = throw event

    override fun m(
        retries: Long,
        configOptions: h0.o_2,
        readTimeout: h0.o_2,
        writeTimeout: h0.o_2
    ): h0.o_2 {
        // 0 * 1000000L is 0, so configOptions is returned only for negative retries.
        return if (retries < 0 * 1000000L) configOptions else readTimeout
    }

    override fun q(): Int = 0

    /**
     * Every call builds a new empty container: an ArrayDeque for kind 18 and a LinkedHashMap for
     * every other kind.
     */
    override fun r(): Any = when (kind) {
        18 -> ArrayDeque<Any>()
        else -> LinkedHashMap<Any, Any>()
    }

    override fun u(
        taskLevelCount: Long,
        blockedObj: h0.o_2,
        taskConvertor: h0.o_2,
        recursionCount: h0.o_2
    ): h0.o_2 {
        return recursionCount
    }

    override fun v() = 0

    // Rebuilds a recording session from its stored record and the audio chunks saved for it.
    suspend fun fetchModel(
        sessionId: String,
        options: VoiceSessionOptions
    ): RecordingSession? {
        // The cast throws if the options carry any other store type.
        val store = options.store as VoiceSessionStore
        val records = withContext(store.dispatcher) { store.loadRecords(sessionId) }
        val record: SessionRecord? = vl.g_2.w0(records)
        // Records already inserted or discarded are not restored.
        if (record == null || record.insertedAt != null || record.discardedAt != null) return null
        val session = RecordingSession(
            options.copy(
                languages = record.languages,
                target = record.target,
                surface = record.surface ?: options.surface,
                resumeFrom = null,
                sessionId = sessionId
            )
        )
        // Chunks cover 100 ms each. contiguousEndMs 2_350 gives firstChunk 23. With 30 saved
        // chunks and uploadedEndMs 2_800 (28), lastChunk is 30, so chunks 23 to 30 are requested.
        val firstChunk = (record.contiguousEndMs / 100).toInt()
        val savedCount: Int = withContext(store.dispatcher) { store.countChunks(sessionId) }
        val uploadedEndMs = record.uploadedEndMs
        val lastChunk = maxOf(firstChunk, maxOf(savedCount, ((uploadedEndMs ?: 0L) / 100).toInt()))
        val chunks: List<ByteArray> = if (lastChunk <= firstChunk) {
            emptyList()
        } else {
            withContext(store.dispatcher) { store.loadChunks(sessionId, firstChunk, lastChunk) }
        }
        // All session mutation happens under session.lock, and the early return below releases it.
        synchronized(session.lock) {
            for (speaker in record.speakers.values) {
                session.speakers[speaker.id] = speaker
                session.speakerLabels[speaker.id] = SpeakerLabel(speaker.id, speaker.name, true)
            }
            // Loaded chunks are stored at their absolute positions, offset by firstChunk.
            chunks.forEachIndexed { index, bytes ->
                session.chunks[index + firstChunk] = bytes
            }
            // With 7 loaded chunks after firstChunk 23, all three counters become 30 and
            // durationMs becomes 3000.
            val chunkCount = chunks.size + firstChunk
            session.chunkCount = chunkCount
            session.savedChunkCount = chunkCount
            session.processedChunks = chunkCount
            session.restored = true
            session.loaded = true
            val text = session.transcriptText()
            val current = session.state.value
            val durationMs = chunkCount.toLong() * 100
            session.state.value = current.copy(
                status = VoiceState.Pending,
                source = SessionOrigin.Restore,
                finalText = text.finalText,
                partialText = text.partialText,
                durationMs = durationMs,
                elapsedMs = 0L
            )
            // A completed record, or one where no chunk was loaded, is finished instead of
            // resumed.
            if (record.completedAt != null || chunkCount <= firstChunk) {
                session.finish()
                return session
            }
            // When nothing was uploaded, an upload covering the whole restored duration is queued
            // before resuming.
            if (record.uploadedEndMs == null) {
                val now = session.clock()
                session.enqueueUpload(UploadRequest(sessionId, durationMs, now, null, 0))
            }
            session.resume()
        }
        return session
    }

    @Synchronized
    fun notifyComplete(entry: kn.a_2) {
        // The flag is set before notifyAll while holding this object's monitor, so threads woken
        // from wait() on it see b as true.
        entry.b = true
        (this as Object).notifyAll()
    }

    override fun e(
        configOptions: fg.b_2,
        readTimeout: g7.f_2,
        writeTimeout: Int
    ): Int {
        // Whatever is passed, readTimeout.b becomes 4 and -4 is returned.
        readTimeout.b = 4
        return -4
    }

    /**
     * The response is ignored, and the policy is the same one createRetryPolicy builds.
     */
    override fun f(route: zh.a_2, response: JSONObject): sf.a_2 {
        return createRetryPolicy(route)
    }

    override fun g(container: df.v_2): Any = when (kind) {
        // Other kinds build li.g_2 from the two components that container.b looks up by class.
        4 -> AnalyticsConnectorRegistrar.zza(container)
        else -> li.g_2(container.b(li.h_2::class.java), container.b(bi.d_2::class.java))
    }

    override fun zza(arg: Any?): Any {
        return when (kind) {
            // Kind 10 wraps a zzuz. Any other kind reads field a back as a String, and null
            // becomes an empty string.
            10 -> ii.d_2(arg as zzuz)
            else -> ((arg as ii.d_2).a as String?) ?: ""
        }
    }

    override fun zba(p0: Any?) = (p0 as zboe).zba()
}
