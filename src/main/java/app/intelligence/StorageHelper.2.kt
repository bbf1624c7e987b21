package app.intelligence

import com.amap.agenui.render.image.ImageCallback
import com.amap.agenui.render.image.ImageLoadResult
import com.amap.agenui.render.image.ImageLoaderError
import com.amap.agenui.render.utils.AGenUILogger
import kotlinx.serialization.KSerializer
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

// The rest of StorageHelper (StorageHelper.kt): bodies that R8 merged in from library classes whose
// served versions keep them internal, private or package-private. No project code constructs these
// kinds or calls these members; the libraries' own classes do this work. This file stays out of the
// build (excludes.txt).
// - constructor(Int) kinds 5/20/else, animateOffset: androidx.compose.foundation.lazy.layout
//   LazyLayoutScrollDeltaBetweenPasses (internal)
// - a, c (b3.w1_2): LazyLayoutItemReusePolicy, compose foundation's internal SubcomposeSlotReusePolicy
//   over the internal LazyLayoutItemContentFactory
// - f: androidx.compose.ui.text.input.EditProcessor.apply (reads EditingBuffer internals)
// - convert, d, h, g, k, onFailure/onResponse(un.d_2, ..): Retrofit plumbing (retrofit is not among
//   the served libraries)
// - convert: retrofit's kotlinx-serialization converter (DeserializationStrategyConverter, internal)
// - d, h: retrofit2.DefaultCallAdapterFactory's CallAdapter (ExecutorCallbackCall is package-private)
// - g, k: retrofit2.OkHttpCall.enqueue's okhttp3.Callback (OkHttpCall, Utils are package-private)
// - onFailure/onResponse(un.d_2, ..): ExecutorCallbackCall.enqueue's retrofit2.Callback
// - onSuccess/onFailure(ImageLoadResult/ImageLoaderError): the generated-UI renderer SDK's image
//   component (com.amap.agenui internals, not served)
// - constructor(wh.c_2), register: a keyed service registry of a library (sh, wh) that no other file names
// - constructor(t3.c0_2), createExtractor: media3 DefaultExtractorsFactory.ExtensionLoader (private)
// - filterEntries: a library-internal entry parser (e7) that no other file names
class StorageHelper : b3.w1_2, un.f_2, un.g_2, kl.k_2, un.k_2, ImageCallback {

    @JvmField
    var data: Any? = null

    @JvmField
    var state: Any? = null

    constructor(i: Int) {
        when (i) {
            // 5 gives a 500-byte direct buffer. 20 builds a pair of helpers, and any other value
            // builds an animation state at 0f.
            5 -> this.data = ByteBuffer.allocateDirect(500)
            20 -> {
                this.data = StorageHelper(wh.b_2(0))
                this.state = StorageHelper(wh.a_2())
            }
            else -> {
                val converter = h0.c_2.j
                val initialValue = 0f
                this.state = h0.j_2(
                    converter,
                    initialValue,
                    converter.a.invoke(initialValue) as h0.o_2,
                    Long.MIN_VALUE,
                    Long.MIN_VALUE,
                    false
                )
            }
        }
    }

    constructor(keyFunction: wh.c_2) {
        data = ConcurrentHashMap<Any?, Any?>()
        this.state = keyFunction
    }

    constructor(extensionLoader: t3.c0_2) {
        this.data = extensionLoader
        this.state = AtomicBoolean(false)
    }

    fun animateOffset(offset: Float, density: a4.c_2, scope: ok.x_2) {
        // Offsets at or below the density-converted threshold are ignored.
        if (offset > density.c0(t0.o0_2.a)) {
            val snapshot: b2.g_2? = b2.w_2.e()
            val readObserver: dk.c_2? = snapshot?.e()
            val previous: b2.g_2 = b2.w_2.h(snapshot)
            try {
                val current: Float = ((state as h0.j_2).b.value as Number).toFloat()
                val job: ok.k1_2? = data as ok.r1_2?
                if (job != null)
                    // Cancels the previous animation job before starting a new one.
                    job.b(null)
                val animationState: h0.j_2 = state as h0.j_2
                val next: h0.j_2
                // A running animation continues from its current value minus offset. Otherwise a
                // new one starts at -offset.
                if (animationState.h) {
                    next = h0.c_2.k(animationState, current - offset, 0.0f, 30)
                } else {
                    next = h0.j_2(
                        h0.c_2.j,
                        -offset,
                        null,
                        60
                    )
                }
                state = next
                data = ok.z.z(
                    scope,
                    null,
                    null,
                    r0.s_2(
                        this,
                        null,
                        7
                    ),
                    3
                )
            } finally {
                // Restores the previous snapshot even if starting the animation throws.
                b2.w_2.k(snapshot, previous, readObserver)
            }
        }
    }

    fun filterEntries(list: ArrayList<*>) {
        var index = 0
        while (index < list.size) {
            if ((list[index] as e7.t).a == 1) {
                val item = list[index] as e7.t
                var parsed: e7.u_2? = null
                try {
                    parsed = e7.u_2(item)
                } catch (_: e7.s_2) {
                    // an entry that cannot be parsed leaves null behind
                }
                // Only the last entry whose a is 1 decides state. If that entry fails to parse,
                // state becomes null even when an earlier one parsed.
                state = parsed
            }
            index++
        }
    }

    // keeps at most seven slots of each content type for reuse
    override fun a(slotIds: b3.v1_2) {
        val counts = state as e0.g0_2
        counts.a()
        val set = slotIds.b as e0.l0_2
        val elements = set.b
        val metadata = set.c
        val first = set.e
        if (first != Int.MAX_VALUE) {
            var index = first
            while (true) {
                val next = ((metadata[index] shr 31) and 0x7FFFFFFFL).toInt()
                val slotId = elements[index]
                val type = (data as t0.x_2).b(slotId)
                val found = counts.d(type)
                val count = if (found >= 0) {
                    counts.c[found]
                } else 0

                // A slot whose content type already has seven kept slots is removed from slotIds.
                if (count == 7) {
                    slotIds.remove(slotId)
                } else {
                    counts.h(count + 1, type)
                }
                if (next == Int.MAX_VALUE) {
                    break
                }
                index = next
            }
        }
    }

    /**
     * Two keys match when they map to the same content type.
     */
    override fun c(key1: Any?, key2: Any?): Boolean {
        val contentTypes = data as t0.x_2
        return contentTypes.b(key1) == contentTypes.b(key2)
    }

    override fun convert(value: Any?): Any? {
        val body = value as kl.l0_2
        val serializer = state as p9.c_2
        val loader = data as KSerializer<*>
        val string = body.s()
        return ((serializer.b as zk.h_2) as el.c_2).b(string, loader)
    }

    override fun d(): Type {
        return data as Type
    }

    /**
     * Services are keyed by the key function, so a later service with an equal key replaces the
     * earlier one.
     */
    fun register(service: sh.g_2) {
        (data as ConcurrentHashMap<Any?, Any?>)[(state as wh.c_2).a(service)] = service
    }

    override fun f(editCommands: List<*>): t3.w_2 {
        var keptSelection: o3.o0_2? = null
        var failedCommand: t3.g_2? = null
        try {
            val size = editCommands.size
            failedCommand = null
            for (i in 0 until size) {
                failedCommand = editCommands[i] as t3.g_2
                failedCommand.a(state as d7.r_2)
            }
        } catch (e: Exception) {
            val message = StringBuilder()
            val buffer = state as d7.r_2
            val length = (buffer.h as d7.k0_2).e()
            val composition: o3.o0_2? = buffer.g()
            val selection = o3.o0_2.h(o3.f0_2.b(buffer.b, buffer.c))
            message.append("Error while applying EditCommand batch to buffer (length=$length, composition=$composition, selection=$selection):")
            message.append('\n')
            qj.m_2.h1(
                editCommands,
                message,
                t0.i0_2(2, failedCommand, this),
                60
            )
            throw RuntimeException(message.toString(), e)
        }
        val buffer = state as d7.r_2
        val text = o3.g_2((buffer.h as d7.k0_2).toString())
        val range = o3.f0_2.b(buffer.b, buffer.c)
        val newSelection = o3.o0_2(range)
        if (!o3.o0_2.g((data as t3.w_2).b)) {
            keptSelection = newSelection
        }
        val selection = keptSelection?.a ?: o3.f0_2.b(o3.o0_2.e(range), o3.o0_2.f(range))
        val composition = buffer.g()
        val value = t3.w_2(text, selection, composition)
        // The new value is stored in data, so the next batch starts from it.
        data = value
        return value
    }

    override fun g(call: kl.j_2, rawResponse: kl.j0_2) {
        val callback = data as un.g_2
        val httpCall = state as un.v_2
        val response: un.m0_2
        // If the response cannot be converted, only onFailure is called. Exceptions thrown by
        // either callback are reported and printed, never rethrown.
        try {
            response = httpCall.c(rawResponse)
        } catch (e: Throwable) {
            un.u0_2.r(e)
            try {
                callback.onFailure(httpCall, e)
            } catch (e2: Throwable) {
                un.u0_2.r(e2)
                e2.printStackTrace()
            }
            return
        }
        try {
            callback.onResponse(httpCall, response)
        } catch (e: Throwable) {
            un.u0_2.r(e)
            e.printStackTrace()
        }
    }

    override fun h(call: un.v_2): Any {
        // Without an executor the call is returned unwrapped.
        val executor = state as Executor? ?: return call
        return un.l_2(executor, call)
    }

    override fun k(call: kl.j_2, e: IOException) {
        try {
            (data as un.g_2).onFailure(state as un.v_2, e)
        } catch (e2: Throwable) {
            un.u0_2.r(e2)
            e2.printStackTrace()
        }
    }

    override fun onFailure(call: un.d_2, t: Throwable) {
        val executor = (state as un.l_2).a
        val callback = data as un.g_2
        // Both results are handed to the executor, so the callback runs on the executor's thread,
        // not the caller's.
        executor.execute(
            androidx.fragment.app.e_2(this, callback, t, 20)
        )
    }

    override fun onResponse(call: un.d_2, response: un.m0_2) {
        val executor = (state as un.l_2).a
        val callback = data as un.g_2
        executor.execute(
            androidx.fragment.app.e_2(this, callback, response, 19)
        )
    }

    override fun onSuccess(result: ImageLoadResult) {
        val component = state as yb.a0_2
        val loadId = (data as Array<String?>)[0]
        // A callback for a load that is no longer the component's current one is ignored. Clearing
        // j makes a second callback for the same load a no-op.
        if (loadId != null && loadId == component.j) {
            component.j = null
            component.h.setImageDrawable(result.drawable)
            val cacheHit = result.isFromCache
            component.i?.S()
            // Only images that did not come from the cache get the animation.
            if (component.isAnimationEnabled() && !cacheHit) {
                ic.a_2.a.h(component.h)
            }
        }

    }

    override fun onFailure(error: ImageLoaderError) {
        val component = state as yb.a0_2
        val loadId = (data as Array<String?>)[0]
        if (loadId != null && loadId == component.j) {
            component.j = null
            AGenUILogger.e(
                "ImageComponent",
                "[ImageComponent] Image load failed: ${yb.a0_2.e(component)}, error: ${error.message}"
            )
            component.i?.S()
            com.amap.agenui.render.image.c_2.a()
        }
    }

    fun createExtractor(vararg args: Any?): v7.n_2? {
        val extensionConstructor: Constructor<*> = synchronized(
            state as AtomicBoolean
        ) {
            // Once a ClassNotFoundException sets the flag, every later call returns null without
            // trying to load the extension again.
            if (!(state as AtomicBoolean).get()) {
                try {
                    (data as t3.c0_2).d()
                } catch (cls: ClassNotFoundException) {
                    (state as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else null
        } ?: return null
        try {
            return extensionConstructor.newInstance(*args) as v7.n_2
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }
}
