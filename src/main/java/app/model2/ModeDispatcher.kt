package app.model2

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Build
import android.os.HandlerThread
import android.os.Trace
import android.view.Surface
import androidx.loader.content.Loader
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.util.ArrayList
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * One class serves several unrelated roles, picked by the constructor and tagged by kind. What
 * primary, secondary and enabled hold depends on that role, so each method casts them and works
 * only for the role it belongs to.
 */
class ModeDispatcher : j1.j_2, xm.b_2, m7.k_2, Repository, androidx.lifecycle.Observer<Any?> {
    val kind: Int
    var primary: Any? = null
    var secondary: Any? = null
    var enabled: Boolean = false

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
                primary = ArrayList<Any?>(3)
                secondary = ArrayList<Any?>(3)
            }
            else -> {
                val state = MutableStateFlow<Any?>(null)
                primary = state
                secondary = state.asStateFlow()
            }
        }
    }

    constructor(disk: Repository) {
        kind = 0
        primary = disk
        secondary = LocalStore()
        // Enabled starts true here, meaning the disk repository is still tried. The first failure
        // of any call clears it.
        enabled = true
    }

    constructor(dispatcher: ej.n_2) {
        kind = 1
        primary = dispatcher
    }

    constructor(dispatcher: j1.n1_2) {
        kind = 3
        secondary = dispatcher
        enabled = true
    }

    constructor(busy: Boolean, old: ArrayList<*>, styles: ArrayList<*>) {
        kind = 5
        enabled = busy
        primary = old
        secondary = styles
    }

    constructor(prevState: m7.b_2, newState: m7.b_2) {
        kind = 6
        primary = prevState
        secondary = newState
        enabled = true
    }

    constructor(
        dependencies: Map<*, *>,
        platformClassesAllowed: Boolean,
        jvmBytecodeVersion: List<*>,
    ) {
        kind = 7
        primary = dependencies
        enabled = platformClassesAllowed
        secondary = jvmBytecodeVersion
    }

    constructor(factory: o7.a_2) {
        kind = 8
        primary = factory
        secondary = a7.y_2()
    }

    constructor(key: e0.s_2, model: si.nh_2) {
        kind = 9
        primary = key
        secondary = model
    }

    constructor(id: Loader<*>, data: z6.a_2<*>) {
        kind = 10
        enabled = false
        primary = id
        secondary = data
    }

    /**
     * Kind 2 (the startup gate): the value that holds the gate closed, e.g. a startup prompt that
     * is still showing. Null means the gate is open; setting it to null releases it.
     */
    val state: MutableStateFlow<Any?>
        get() = primary as MutableStateFlow<Any?>

    /**
     * Kind 2: whether the startup work was already handed to [execute] in this process. Kept in
     * enabled, which kind 2 uses for nothing else.
     */
    var started: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    /**
     * Kind 2: runs [block] once the gate is open. While [state] holds a value, the call suspends
     * until it is set back to null.
     */
    suspend fun execute(block: suspend () -> Unit) {
        (secondary as StateFlow<Any?>).first { it == null }
        block()
    }

    override fun onChanged(value: Any?) {
        val loader = primary as Loader<Any?>
        val callbacks = secondary as z6.a_2<Any?>
        callbacks.onLoadFinished(loader, value)
        // Enabled is set only after the callback has received the value.
        enabled = true
    }

    override fun n() {
        if (enabled) {
            j1.n1_2.b(secondary as j1.n1_2, primary as o3.o0_2?)
        }
    }

    /**
     * The local store is always written first and unguarded. The repository call after it is
     * skipped once an earlier failure has cleared enabled.
     */
    override suspend fun updateState(skipLoading: Boolean) {
        (secondary as LocalStore).updateState(skipLoading)
        runGuarded {
            (primary as Repository).updateState(skipLoading)
        }
    }

    override suspend fun loadByName(name: String) {
        (secondary as LocalStore).loadByName(name)
        runGuarded {
            (primary as Repository).loadByName(name)
        }
    }

    override suspend fun conversationId(): Any? {
        return runWithFallback(
            primaryBlock = {
                (primary as Repository).conversationId()
            },
            fallback = (secondary as LocalStore)::conversationId,
        )
    }

    override suspend fun loadConversation(): Any? {
        return runWithFallback(
            primaryBlock = {
                (primary as Repository).loadConversation()
            },
            fallback = {
                (secondary as LocalStore).loadConversation()
            }
        )
    }

    override suspend fun title(): Any? {
        return runWithFallback(
            primaryBlock = {
                (primary as Repository).title()
            },
            fallback = (secondary as LocalStore)::title,
        )
    }

    override suspend fun addAll(messages: List<Any?>) {
        (secondary as LocalStore).addAll(messages)
        runGuarded {
            (primary as Repository).addAll(messages)
        }
    }

    override suspend fun loadRange(start: Int, count: Int): Any? {
        return runWithFallback(
            primaryBlock = {
                (primary as Repository).loadRange(start, count)
            },
            fallback = {
                (secondary as LocalStore).loadRange(start, count)
            }
        )
    }

    override suspend fun reachedStart(): Any? {
        return runWithFallback(
            primaryBlock = {
                (primary as Repository).reachedStart()
            },
            fallback = (secondary as LocalStore)::reachedStart,
        )
    }

    override suspend fun runPending() {
        (secondary as LocalStore).runPending()
        runGuarded {
            (primary as Repository).runPending()
        }
    }

    override suspend fun resolveName(id: String) {
        (secondary as LocalStore).resolveName(id)
        runGuarded {
            (primary as Repository).resolveName(id)
        }
    }

    // While enabled, tries the primary block; a failure disables it and the fallback answers instead.
    suspend fun runWithFallback(
        primaryBlock: suspend () -> Any?,
        fallback: suspend () -> Any?,
    ): Any? {
        return if (enabled) {
            try {
                primaryBlock()
            } catch (e: java.util.concurrent.CancellationException) {
                throw e
            } catch (e: Exception) {
                // Once false, every later call skips the primary and goes straight to the
                // fallback.
                enabled = false
                fallback()
            }
        } else {
            fallback()
        }
    }

    // While enabled, runs the block; a failure disables further attempts.
    suspend fun runGuarded(block: suspend () -> Any?) {
        if (enabled) {
            try {
                block()
            } catch (e: java.util.concurrent.CancellationException) {
                throw e
            } catch (e: Exception) {
                enabled = false
            }
        }
    }

    override fun m(state: si.nh_2): xm.a_2 {
        val viewport = secondary as List<Any?>
        val extra = state.a as List<Any?>?
        val extraSize = extra?.size ?: 0
        // Lists are merged only when extra is non-empty. For example, a viewport of 3 plus an
        // extra of 2 gives a new list of capacity 5. Otherwise the viewport list itself is passed
        // on.
        val all = if (extra != null && extraSize > 0) {
            val newLen = viewport.size + extraSize
            val merged = ArrayList<Any?>(newLen)
            merged.addAll(viewport)
            merged.addAll(extra)
            merged
        } else {
            viewport
        }
        return jj.j_2(
            state,
            enabled,
            primary as List<Any?>,
            all,
        )
    }

    fun isSelected(value: Long): Boolean {
        val original = secondary as si.nh_2
        val entries = original.a as List<*>
        // The first entry that matches wins. If no entry matches, the result is false.
        for (index in 0 until entries.size) {
            val entry = entries[index] as x2.u_2
            if (x2.r_2.e(entry.a, value)) {
                return entry.h
            }
        }
        return false
    }

    override fun b(position: Long, adjustment: j1.v_2, clickCount: Int): Boolean {
        val manager = secondary as j1.n1_2
        // The manager must report k() and hold non-empty text, and its state must have d(), before
        // the press is handled.
        if (manager.k() && manager.n().a.b.length != 0) {
            val state = manager.d
            if (state != null && state.d() != null) {
                val focus = manager.l
                if (focus != null) {
                    i2.t.a(focus)
                }
                manager.o = position
                // Resetting t_2 to -1 here and in r() happens before the selection is recomputed.
                manager.t_2 = -1
                manager.h(true)
                val range = updateSelection(manager.n(), manager.o, true, adjustment)
                // A press with two or more clicks stores the range and sets enabled, so n() can
                // later pass that range to the manager.
                if (clickCount >= 2) {
                    enabled = true
                    primary = o3.o0_2(range)
                }
                return true
            }
        }
        return false
    }

    override fun d(position: Long, adjustment: j1.v_2): Boolean {
        val manager = secondary as j1.n1_2
        if (manager.k() && manager.n().a.b.length != 0) {
            val state = manager.d
            if (state != null && state.d() != null) {
                updateSelection(manager.n(), position, false, adjustment)
                return true
            }
        }
        return false
    }

    override fun g(position: Long): Boolean {
        val manager = secondary as j1.n1_2
        if (manager.k() && manager.n().a.b.length != 0) {
            val state = manager.d
            if (state != null && state.d() != null) {
                updateSelection(manager.n(), position, false, j1.w_2.d)
                return true
            }
        }
        return false
    }

    override fun r(position: Long): Boolean {
        val manager = secondary as j1.n1_2
        val state = manager.d
        // Unlike b, d and g, this does not require the text to be non-empty.
        if (state != null && state.d() != null && manager.k()) {
            manager.t_2 = -1
            val focus = manager.l
            if (focus != null) {
                i2.t.a(focus)
            }
            updateSelection(manager.n(), position, false, j1.w_2.d)
            return true
        }
        return false
    }

    fun createInstanceCreator(typeToken: TypeToken<*>): mh.o_2? {
        val type = typeToken.type
        val clz = typeToken.rawType as Class<Any?>
        // Any entry in the map for the full type, or for its raw class, makes this throw. The full
        // type is checked first.
        if ((primary as Map<Any?, Any?>).get(type) != null) {
            throw ClassCastException()
        }
        if ((primary as Map<Any?, Any?>).get(clz) != null) {
            throw ClassCastException()
        }

        // EnumSet and EnumMap get dedicated creators before any constructor lookup, because they
        // are tried first.
        val factory: mh.o_2? = when {
            java.util.EnumSet::class.java.isAssignableFrom(clz) ->
                pa.h_2(type, 24)
            clz == java.util.EnumMap::class.java ->
                mh.e_2(type)
            else -> null
        }

        if (factory != null) return factory

        mh.d_2.e(secondary as List<*>)

        var fb: mh.o_2? = null
        // Abstract classes skip the no-argument constructor lookup and reach the error path
        // further down.
        if (!java.lang.reflect.Modifier.isAbstract(clz.modifiers)) {
            val ctor = try {
                clz.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                null
            }
            if (ctor != null) {
                val msg = try {
                    ctor.setAccessible(true)
                    null
                } catch (e: Exception) {
                    "Failed making constructor '${ph.c_2.b(ctor)}' accessible;" +
                        " either increase its visibility or write a custom InstanceCreator or TypeAdapter for its" +
                        " declaring type: ${e.message}"
                }
                // A failure in setAccessible becomes a creator built from the message instead of
                // an exception here.
                fb = if (msg != null) jc.a_2(msg, 3) else gc.b_2(ctor, 25)
            }
        }

        if (fb != null) return fb

        val coll: mh.o_2? = when {
            Collection::class.java.isAssignableFrom(clz) -> {
                when {
                    // Subtypes are tested before their supertypes (SortedSet before Set,
                    // ConcurrentNavigableMap before ConcurrentMap), or the broader branch would
                    // match first.
                    SortedSet::class.java.isAssignableFrom(clz) -> zh.a_2(17)
                    Set::class.java.isAssignableFrom(clz) -> bb.h_2(18)
                    Queue::class.java.isAssignableFrom(clz) -> bi.b_2(18)
                    else -> cg.e_2(18)
                }
            }
            Map::class.java.isAssignableFrom(clz) -> {
                when {
                    java.util.concurrent.ConcurrentNavigableMap::class.java.isAssignableFrom(clz) -> qg.b_2(18)
                    java.util.concurrent.ConcurrentMap::class.java.isAssignableFrom(clz) -> zh.a_2(18)
                    SortedMap::class.java.isAssignableFrom(clz) -> bb.h_2(19)
                    // A map whose first type argument is not a String gets its own creator. Maps
                    // without type arguments fall through to the default.
                    type is ParameterizedType && !String::class.java.isAssignableFrom(TypeToken.get((type as ParameterizedType).actualTypeArguments[0]).rawType) -> bi.b_2(19)
                    else -> cg.e_2(19)
                }
            }
            else -> null
        }

        if (coll != null) return coll

        // This runs only after no constructor and no collection or map default applied.
        val err = describeInstantiationError(clz)
        if (err != null) return j.in_2(err, false)

        // The last resort depends on enabled, which the three-argument constructor sets from
        // platformClassesAllowed.
        return if (enabled) df.f_2(clz)
            else jc.a_2(
                "Unable to create instance of ${clz}; usage of JDK Unsafe is disabled. Registering an InstanceCreator" +
                    " or a TypeAdapter for this type, adding a no-args constructor, or enabling usage of JDK Unsafe" +
                    " may fix this problem.",
                2,
            )
    }

    @Throws(IOException::class)
    override fun e(v: df.v_2): d3.a1_2 {
        val codecName = (v.a as m7.p_2).a_3
        var adapter: d3.a1_2? = null
        var api: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:$codecName")
            val codec = MediaCodec.createByCodecName(codecName)
            api = codec
            val enqueuer: m7.m_2
            val flags: Int
            // The alternative enqueuer and flag 4 are used only when enabled is true and the SDK
            // is 36 or higher.
            if (enabled && Build.VERSION.SDK_INT >= 36) {
                enqueuer = b.k_2(codec, 23)
                flags = 4
            } else {
                enqueuer = m7.e_2(codec, (secondary as m7.b_2).get() as HandlerThread?)
                flags = 0
            }
            val thread = (primary as m7.b_2).get() as HandlerThread?
            adapter = d3.a1_2(codec, thread, enqueuer, v.f as kg.g_2?)
            Trace.endSection()
            val surface = v.d as Surface?
            // Without a surface, codecs that allow it are configured detached.
            val configureFlags = if (surface == null && (v.a as m7.p_2).h && Build.VERSION.SDK_INT >= 35) {
                flags or 8
            } else {
                flags
            }
            d3.a1_2.a(adapter, v.b as MediaFormat?, surface, v.e_3 as MediaCrypto?, configureFlags)
            return adapter
        } catch (e: Exception) {
            // Before the adapter exists, only the raw codec is released. After that, the adapter
            // releases it. The exception is always rethrown.
            if (adapter == null) {
                api?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    fun updateSelection(
        value: t3.w_2,
        position: Long,
        isStart: Boolean,
        adjustment: j1.v_2,
    ): Long {
        val manager = secondary as j1.n1_2
        val range = j1.n1_2.c(manager, value, position, isStart, false, adjustment, false)
        // Enabled is cleared whenever the new range differs from the one stored in primary. After
        // that, n() does nothing until the next multi-click press.
        if (!o3.o0_2.a(range, primary as o3.o0_2?)) {
            enabled = false
        }
        // The handle is Cursor or Selection depending on o3.o0_2.c for the new range.
        manager.q(if (o3.o0_2.c(range)) y0.g0_2.Cursor else y0.g0_2.Selection)
        return range
    }

    override fun toString(): String {
        return when (kind) {
            // Only kinds 7 and 10 describe their contents. All other kinds use the default string.
            7 -> (primary as Map<*, *>).toString()
            10 -> (secondary as z6.a_2<*>).toString()
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun describeInstantiationError(clz: Class<*>): String? {
            // Interfaces also carry the abstract modifier, so the interface test must come first
            // to get its own message.
            val mod = clz.modifiers
            return when {
                java.lang.reflect.Modifier.isInterface(mod) -> "Interfaces can't be instantiated! Register an InstanceCreator" +
                    " or a TypeAdapter for this type. Interface name: ${clz.name}"
                java.lang.reflect.Modifier.isAbstract(mod) -> "Abstract classes can't be instantiated! Register an" +
                    " InstanceCreator or a TypeAdapter for this type. Class name: ${clz.name}"
                else -> null
            }
        }
    }
}
