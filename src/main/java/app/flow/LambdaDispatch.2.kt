// The rest of LambdaDispatch (LambdaDispatch.kt): the cases no project code constructs. The only
// construction in the project is OfflineIndex's LambdaDispatch(this, store.textEncoder) (case 28, text
// embedding for PoiRanker's vectorLoader), which stays in LambdaDispatch.kt. This file stays out of the
// build (excludes.txt).
// - cases 0-27 and 29+ (else), moved unchanged. Most are bodies R8 merged in from Compose (layout,
//   drag consumption, lazy-layout semantics, path clipping) and OkHttp (download streaming), written
//   against ~55 obfuscated library classes (l1.*, h2.*, k2.*, d1.*, t0.*, ...) not yet pointed at
//   their served classes.
// - cases 11-13, 18-19 and 24-27 also use project classes (RewindEvent, Contiguous, RecordingSession,
//   VoiceInputSession, VoiceStrings, BinaryChunk/NetworkException, DispatchTask/SharedState,
//   InstalledPack, PageCache) whose members differ from these uses or whose files are still out;
//   nothing constructs these cases, so they wait here with the rest.
package app.flow


import android.app.Dialog
import android.graphics.Path
import android.graphics.RectF
import app.data.Contiguous
import app.data.RecordingSession
import app.data.RewindEvent
import app.intelligence.BinaryChunk
import app.intelligence.CancelledFailure
import app.intelligence.DownloadingProgress
import app.intelligence.FallbackPolicy
import app.intelligence.InstalledPack
import app.intelligence.NetworkException
import app.intelligence.OfflineIndex
import app.intelligence.PageCache
import app.intelligence.SharedState
import app.intelligence.TextEmbedder
import app.ui2.DispatchTask
import app.voice.VoiceInputSession
import app.voice.VoiceStrings
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CancellationException

class LambdaDispatch(
    private val captured: Any,
    private val caseIndex: Int,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        0 -> {
            val lazyLayoutSemanticState = captured as l1.m1_2
            val receiver = arg as h2.c_2
            val insetDp = (lazyLayoutSemanticState.O.d() as a4.f_2).a
            // The inset read from the state's O holder is scaled by receiver.b(), so b() of 2.0
            // with an inset of 8 lifts the clip edge by 16.
            val insetPx = receiver.b() * insetDp
            val path = k2.k_2.a()
            // Uses the state's N outline if it is set, otherwise a default built from lookups; the
            // outline is then sized to receiver.a.c() in the receiver's layout direction.
            val roundRect = (lazyLayoutSemanticState.N
                ?: l1.k4_2.a(d3.l_2.h(lazyLayoutSemanticState, l1.k4_2.a) as l1.j4_2, o1.k_2.j))
                .a(receiver.a.c(), receiver.a.layoutDirection, receiver)
            // The outline is one of three subtypes, and each is added to path by its own helper;
            // any other subtype throws.
            when (roundRect) {
                is k2.g0_2 -> k2.h_2.b(path, roundRect.f)
                is k2.h0_2 -> k2.h_2.c(path, roundRect.f)
                is k2.f0_2 -> k2.h_2.a(path, roundRect.f)
                else -> throw NoWhenBranchMatchedException()
            }
            val roundRect2 = k2.k_2.a()
            // receiver.a.c() packs two 32-bit floats into a Long: the high half becomes right and
            // the low half becomes bottom. top is bottom minus insetPx, so a height of 100 and an
            // inset of 16 give a strip from 84 to 100.
            val top = Float.fromBits((receiver.a.c() and 0xffffffffL).toInt()) - insetPx
            val right = Float.fromBits((receiver.a.c() shr 32).toInt())
            val bottom = Float.fromBits((receiver.a.c() and 0xffffffffL).toInt())
            // The first term tests the constant left edge, which is never NaN, so in effect only
            // the three derived edges are checked.
            if (0.0f.isNaN() || top.isNaN() || right.isNaN() || bottom.isNaN()) {
                k2.k_2.b("Invalid rectangle, make sure no value is NaN")
            }
            // The RectF is created lazily and then reused through roundRect2.b.
            if (roundRect2.b == null) {
                roundRect2.b = RectF()
            }
            roundRect2.b!!.set(0.0f, top, right, bottom)
            roundRect2.a.addRect(roundRect2.b!!, Path.Direction.CCW)
            val androidPath = k2.k_2.a()
            // Combines the rectangle and the outline path into androidPath with operation code 1,
            // then passes the result, wrapped together with the state, to receiver.a.
            androidPath.g(roundRect2, path, 1)
            receiver.a(j0.b_2(12, androidPath, lazyLayoutSemanticState))
        }

        1 -> {
            val dialog: Dialog = captured as l1.e2_2
            // The dialog is shown before it is handed to the call that builds this case's result.
            dialog.show()
            d1.k_2(dialog, 16)
        }

        2 -> {
            val fallback = captured as o3.m0_2
            val entry = arg as o3.e_2
            val item = entry.a as o3.b_2
            // Only an item of type m_2 or l_2 with no b value gets a copy that carries the
            // captured fallback. Every other entry, including items that already hold a b, is
            // returned unchanged, so an existing value is never overwritten.
            when {
                item is o3.m_2 && item.b == null -> o3.e_2.a(entry, o3.m_2(item.a, fallback), 0, 14)
                item is o3.l_2 && item.b == null -> o3.e_2.a(entry, o3.l_2(item.a, fallback), 0, 14)
                else -> entry
            }
        }

        3 -> (captured as lk.h_2).e(arg as Int)
        4 -> d1.k_2(captured as l1.p6_2, 18)

        5 -> {
            val owner = captured as ml.h_2
            // reading the field initializes ll.g_2
            val timeZone: TimeZone = ll.g_2.a
            // The flag is set only after the time zone field has been read.
            owner.x = true
            Unit
        }

        6 -> {
            val progress = captured as m1.f0_2
            val receiver = arg as l3.b0_2
            // Nothing is added when progress is zero or below; otherwise the value is attached
            // together with the range 0 to 1.
            if (progress.invoke() > 0.0f) {
                l3.z.h(receiver, l3.j_2(progress.invoke(), ik.a_2(0.0f, 1.0f)))
            }
            Unit
        }

        7 -> {
            val group = captured as r1.b_2
            val content = group.a
            // Only the first group.c slots of group.a are visited, so any slots in the array past
            // that count are ignored.
            for (index in 0 until group.c) {
                (content[index] as b3.s0_2).b()
            }
            Unit
        }

        8 -> {
            (captured as p1.w_2).z(arg)
            Unit
        }

        9 -> {
            val recomposer = captured as p1.s1_2
            val cause = arg as Throwable
            // The cancellation carries the effect job's cause as its own cause.
            val cancellationException = CancellationException("Recomposer effect job completed")
            cancellationException.initCause(cause)
            // The job, the state and the stored error are all read and written while holding
            // recomposer.c.
            synchronized(recomposer.c) {
                val job = recomposer.d
                // If a job exists, the state moves to ShuttingDown, the job is cancelled, r is
                // cleared and a completion handler is registered. With no job, the exception is
                // stored in e and the state goes straight to ShutDown.
                if (job != null) {
                    recomposer.u.l(null, p1.q1_2.ShuttingDown)
                    job.b(cancellationException)
                    recomposer.r = null
                    job.Z(j0.b_2(29, recomposer, cause))
                } else {
                    recomposer.e = cancellationException
                    recomposer.u.l(null, p1.q1_2.ShutDown)
                }
            }
            Unit
        }

        10 -> {
            val key = captured as e0.q0_2
            // An argument of type b2.i0_2 has d(4) called on it before it reaches the key; any
            // other argument is passed straight through.
            if (arg is b2.i0_2) {
                arg.d(4)
            }
            key.a(arg)
            Unit
        }

        11 -> {
            val rewindEvent = captured as RewindEvent
            arg as Int
            // True once the index reaches the threshold; with a threshold of 5, indices 5 and 6
            // pass and 4 does not.
            arg >= rewindEvent.threshold
        }

        12 -> {
            val entry = captured as Contiguous
            arg as Int
            arg >= entry.start
        }

        13 -> {
            val parent = captured as RecordingSession
            (arg as Int)
            // True only for indices not yet in indexMap, so indices that are already mapped are
            // filtered out.
            !parent.indexMap.containsKey(arg)
        }

        14 -> {
            val set = captured as qj.a_2
            // Prints "(this Collection)" instead of recursing when the collection contains itself.
            if (arg === set) "(this Collection)" else arg.toString()
        }

        15 -> {
            val m = captured as qj.f_2
            val entry = arg as Map.Entry<*, *>
            val key = entry.key
            val value = entry.value
            // Formats an entry as key=value and substitutes "(this Map)" for a self-reference on
            // either side, so a map stored under its own key a renders as a=(this Map).
            val sb = StringBuilder()
            (if (key === m) "(this Map)" else key.toString())
                .let { sb.append(it) }
                .append('=')
                .let { (if (value === m) "(this Map)" else value.toString()).let(sb::append) }
                .toString()
        }

        16 -> {
            val group = captured as r0.i_2
            val i = arg as Int
            group.q(i, group.e)
        }

        17 -> {
            val state = captured as r0.u_2
            // The delta is negated on entry and the consumed amount is negated on return, so the
            // caller's sign convention is the opposite of the state's.
            var floatValue = -(arg as Float)
            var consumed = 0.0f
            // A negative delta is taken only if state.d() allows it, and a positive one only if
            // state.c() does; otherwise 0 is returned.
            if ((!(floatValue < 0.0f) || state.d()) && (!(floatValue > 0.0f) || state.c())) {
                if (!(Math.abs(state.h) <= 0.5f)) o0.a_2.c("entered drag with non-zero pending scroll")
                state.d = true
                state.h += floatValue
                // Pending scroll moves the index only once it exceeds 0.5, and it is then rounded,
                // so 1.6 becomes 2 and -0.7 becomes -1.
                if (Math.abs(state.h) > 0.5f) {
                    val pending = state.h
                    val roundToInt = Math.round(pending)
                    val newSnapAnim = (state.f.value as r0.l_2).f(roundToInt, !state.b)
                    var applied: r0.l_2? = null
                    // The new animation is applied only if the current value yields one and, when
                    // an animation c is active, c accepts the move too; c is replaced only in that
                    // case.
                    if (newSnapAnim != null) {
                        val animationEndReason = state.c
                        if (animationEndReason != null) {
                            val newSnapAnim2 = animationEndReason.f(roundToInt, true)
                            if (newSnapAnim2 != null) {
                                state.c = newSnapAnim2
                                applied = newSnapAnim
                            }
                        } else {
                            applied = newSnapAnim
                        }
                    }
                    // On success the new value is committed with h. On failure the finish callback
                    // k runs if one is set, and h is called with g() instead.
                    if (applied != null) {
                        state.f(applied, state.b, true)
                        t0.l_2.m(state.v)
                        state.h(pending - state.h, applied)
                    } else {
                        val finishCallback = state.k
                        if (finishCallback != null) {
                            finishCallback.k()
                        }
                        state.h(pending - state.h, state.g())
                    }
                }
                // Any residue still above 0.5 is removed from the consumed amount and the pending
                // scroll is reset; a delta of 3 with 0.8 left over reports 2.2.
                if (!(Math.abs(state.h) <= 0.5f)) {
                    floatValue -= state.h
                    state.h = 0.0f
                }
                consumed = floatValue
            }
            -consumed
        }

        18 -> {
            val session = captured as VoiceInputSession
            d1.k_2(session, 19)
        }

        19 -> {
            val l = captured as VoiceStrings
            val receiver = arg as l3.b0_2
            l3.z.g(receiver, l.label)
            Unit
        }

        20 -> {
            val lookup = captured as pl.g_2
            lookup.d(arg as Int)
        }

        21 -> {
            val state = captured as s0.t
            // Handles the drag the same way as case 17 but on a different state type; rounding
            // goes through fk.b_2.w0, and no d flag is set.
            var floatValue = -(arg as Float)
            var consumed = 0.0f
            if ((!(floatValue < 0.0f) || state.d()) && (!(floatValue > 0.0f) || state.c())) {
                if (!(Math.abs(state.g) <= 0.5f)) o0.a_2.c("entered drag with non-zero pending scroll")
                state.g += floatValue
                if (Math.abs(state.g) > 0.5f) {
                    val pending = state.g
                    val rounded = fk.b_2.w0(pending)
                    val newSnapAnim = (state.e.value as s0.n_2).f(rounded, !state.b)
                    var applied: s0.n_2? = null
                    if (newSnapAnim != null) {
                        val animationEndReason = state.c
                        if (animationEndReason != null) {
                            val newSnapAnim2 = animationEndReason.f(rounded, true)
                            if (newSnapAnim2 != null) {
                                state.c = newSnapAnim2
                                applied = newSnapAnim
                            }
                        } else {
                            applied = newSnapAnim
                        }
                    }
                    if (applied != null) {
                        state.f(applied, state.b, true)
                        t0.l_2.m(state.r)
                        state.h(pending - state.g, applied)
                    } else {
                        val finishCallback = state.j
                        if (finishCallback != null) {
                            finishCallback.k()
                        }
                        state.h(pending - state.g, state.g())
                    }
                }
                if (!(Math.abs(state.g) <= 0.5f)) {
                    floatValue -= state.g
                    state.g = 0.0f
                }
                consumed = floatValue
            }
            -consumed
        }

        22 -> {
            val resolver = captured as s3.e_2
            val request = arg as s3.q_2
            val role = request.b
            val style = request.c
            val alignment = request.d
            val horizontal = request.e
            // Resolves a copy of the request with its first field set to null, keeps role, style,
            // alignment and horizontal, and returns the resolved value's a.
            resolver.a(s3.q_2(null, role, style, alignment, horizontal)).a
        }

        23 -> {
            val owner = captured as s9.p_2
            owner.g = arg as da.a_2
            Unit
        }

        24 -> {
            val request = captured as b7.l_2
            val response = arg as kl.j0_2
            val body = response.n
            val code = response.d
            // Any status other than 200 or 206 is treated as an error. The body is read in
            // 8192-byte steps until at least 65536 bytes are buffered or the source ends, and it
            // is returned with the code.
            if (code != 200 && code != 206) {
                val source = body.n()
                val buffer = cm.h_2()
                while (buffer.b < 65536L && source.N(buffer, 8192L) >= 0L) {
                }
                BinaryChunk(code, buffer.Q(buffer.b))
            } else {
                val stream = try {
                    // A 206 response appends to the existing file to continue a partial download,
                    // while a 200 overwrites it.
                    FileOutputStream(request.b as File, code == 206)
                } catch (e: IOException) {
                    throw NetworkException("could not write the download: ${e.message}")
                }
                // For a resumed download, counting starts at request.a_3, so 1000 bytes already
                // saved plus a 500-byte read reports 1500.
                var totalBytesRead: Long = if (code == 206) request.a_3 else 0L
                stream.use {
                    val byteStream = body.n()
                    val buffer = ByteArray(65536)
                    while (true) {
                        val read = byteStream.read(buffer)
                        if (read < 0) break
                        // A write failure surfaces as NetworkException with the I/O message, and
                        // use closes the stream in either case.
                        try {
                            stream.write(buffer, 0, read)
                        } catch (e: IOException) {
                            throw NetworkException("could not write the download: ${e.message}")
                        }
                        // After every write, request.c receives the running total, not the size of
                        // the chunk.
                        totalBytesRead += read
                        (request.c as (Long) -> Unit).invoke(totalBytesRead)
                    }
                }
                // A body that downloads in full yields FallbackPolicy.DEFAULT rather than a chunk.
                FallbackPolicy.DEFAULT
            }
        }

        25 -> {
            val task = captured as DispatchTask
            val computeParallelism = arg as SharedState
            // Fails with CANCELLED once the shared state is closed.
            if (computeParallelism.closed) throw CancelledFailure.CANCELLED
            val currentThreadToken = computeParallelism.holder
            // An existing holder is reused and its counter b is incremented, so every caller after
            // the first gets the same id and value. The first caller creates both from task and
            // stores them as the holder.
            if (currentThreadToken != null) {
                currentThreadToken.b++
                Pair(currentThreadToken.c as UUID, currentThreadToken.d as ok.c0_2)
            } else {
                val randomUUID = UUID.randomUUID()
                val invoke = task.invoke() as ok.c0_2
                computeParallelism.holder = b2.c0_2(randomUUID, invoke)
                Pair(randomUUID, invoke)
            }
        }

        26 -> {
            val tag = captured as InstalledPack
            // Matches map entries whose InstalledPack value has the captured pack's id; a value of
            // any other type throws.
            val it = arg as Map.Entry<*, *>
            (it.value as InstalledPack).id == tag.id
        }

        else -> d1.k_2(captured as t0.w_2, 20)
    }
}
