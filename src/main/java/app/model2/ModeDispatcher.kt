package app.model2

import android.os.HandlerThread
import androidx.collection.LongSparseArray
import androidx.compose.ui.input.pointer.PointerId
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import com.google.common.base.Supplier
import com.google.gson.InstanceCreator
import com.google.gson.ReflectionAccessFilter
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.lang.reflect.Type
import java.util.ArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import org.commonmark.parser.InlineParser
import org.commonmark.parser.InlineParserContext
import org.commonmark.parser.InlineParserFactory

/**
 * One class serves several unrelated roles, picked by the constructor and tagged by kind. What
 * primary, secondary and enabled hold depends on that role, so each method casts them and works
 * only for the role it belongs to.
 */
class ModeDispatcher : j1.j_2, InlineParserFactory, MediaCodecAdapter.Factory, Repository, androidx.lifecycle.Observer<Any?> {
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

    constructor(prevState: Supplier<HandlerThread>, newState: Supplier<HandlerThread>) {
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

    constructor(key: LongSparseArray<*>, model: si.nh_2) {
        kind = 9
        primary = key
        secondary = model
    }

    constructor(id: Loader<*>, data: LoaderManager.LoaderCallbacks<*>) {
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
        val callbacks = secondary as LoaderManager.LoaderCallbacks<Any?>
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

    override fun create(state: InlineParserContext): InlineParser {
        val viewport = secondary as List<Any?>
        val extra = state.customDelimiterProcessors as List<Any?>?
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
            if (entry.a == PointerId(value)) {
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

    /**
     * Kind 7 (Gson's ConstructorConstructor: instance creators, whether JDK Unsafe may be used, the
     * reflection filters): Gson's own lookup, which tries a registered InstanceCreator, the special
     * EnumSet/EnumMap creators, the no-argument constructor, the collection and map defaults and
     * last Unsafe, in that order.
     */
    fun createInstanceCreator(typeToken: TypeToken<*>): ObjectConstructor<*>? {
        return ConstructorConstructor(
            primary as Map<Type, InstanceCreator<*>>,
            enabled,
            secondary as List<ReflectionAccessFilter>,
        ).get(typeToken)
    }

    /**
     * Kind 6 (media3's AsynchronousMediaCodecAdapter.Factory): the adapter and its constructor are
     * media3's own and not public, so media3's public factory, forced to asynchronous mode, builds
     * it, with the async crypto flag taken from enabled. That factory makes its callback and
     * queueing threads itself, named by the track type, instead of taking them from the two
     * suppliers.
     */
    @Throws(IOException::class)
    override fun createAdapter(configuration: MediaCodecAdapter.Configuration): MediaCodecAdapter {
        return DefaultMediaCodecAdapterFactory()
            .forceEnableAsynchronous()
            .experimentalSetAsyncCryptoFlagEnabled(enabled)
            .createAdapter(configuration)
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
            10 -> (secondary as LoaderManager.LoaderCallbacks<*>).toString()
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
