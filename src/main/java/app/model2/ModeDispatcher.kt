/*
 * Bundles many unrelated adapters into one class, and the constructor that runs picks which one an
 * instance is. Each constructor stores a kind code and fills primary, secondary and enabled, whose
 * meaning depends on that kind. Every method casts those fields back to the types its own kind
 * stored, so a method reached on the wrong kind fails at its cast. The largest role is kind 0, a
 * Repository that always writes to a LocalStore and uses a second store only until that store
 * first throws. The file-wide suppressions let it reach library declarations that are not public,
 * such as the selection manager's mouseSelectionObserver.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE")

package app.model2

import android.os.HandlerThread
import androidx.collection.LongSparseArray
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputEvent
import androidx.compose.ui.input.pointer.PointerInputEventData
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import com.google.common.base.Supplier
import com.google.gson.InstanceCreator
import com.google.gson.ReflectionAccessFilter
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.google.gson.reflect.TypeToken
import io.noties.markwon.ext.latex.JLatexMathTheme
import io.noties.markwon.inlineparser.MarkwonInlineParser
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

class ModeDispatcher : MouseSelectionObserver, InlineParserFactory, MediaCodecAdapter.Factory, Repository, androidx.lifecycle.Observer<Any?> {
    /**
     * Fixed by the constructor. Every constructor except the Int one hard-codes its number, and
     * the Int one keeps whatever number it is given.
     */
    val kind: Int
    var primary: Any? = null
    var secondary: Any? = null
    /**
     * Means something different for each kind: it gates the primary store for kind 0, backs
     * started for kind 2, and is passed on to the parser, the codec factory or Gson for kinds 5, 6
     * and 7. For kind 10 it records that a load result has arrived.
     */
    var enabled: Boolean = false

    constructor(kind: Int) {
        this.kind = kind
        // Kind 4 gets two empty lists with room for three entries. Any other number, 2 included,
        // gets a flow that starts at null, so a kind 2 gate starts open; its read-only view in
        // secondary is what execute waits on.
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

    /**
     * Kind 0: enabled starts true, so reads try the given store first and use the new LocalStore
     * only as the fallback.
     */
    constructor(disk: Repository) {
        kind = 0
        primary = disk
        secondary = LocalStore()
        enabled = true
    }

    constructor(dispatcher: JLatexMathTheme.Builder) {
        kind = 1
        primary = dispatcher
    }

    constructor(dispatcher: TextFieldSelectionManager) {
        kind = 3
        secondary = dispatcher
        enabled = true
    }

    /**
     * Kind 5 keeps what create needs: the inline processors, the base delimiter processors and the
     * flag for the parser.
     */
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

    constructor(factory: DataSource.Factory) {
        kind = 8
        primary = factory
        secondary = DefaultLoadErrorHandlingPolicy()
    }

    constructor(key: LongSparseArray<*>, model: PointerInputEvent) {
        kind = 9
        primary = key
        secondary = model
    }

    /**
     * Kind 10 starts with enabled false, and onChanged sets it to true.
     */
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

    /**
     * Kind 10: every observed value is handed to the callbacks as the loader's finished result.
     * The flag is set only after that call returns without throwing.
     */
    override fun onChanged(value: Any?) {
        val loader = primary as Loader<Any?>
        val callbacks = secondary as LoaderManager.LoaderCallbacks<Any?>
        callbacks.onLoadFinished(loader, value)
        enabled = true
    }

    /**
     * Kind 3 (TextFieldSelectionManager's mouse selection observer): the manager's fields and
     * selection update it works on are private to the library, so the manager's own observer,
     * the library's copy of this code, does the work.
     */
    override fun onDragDone() {
        (secondary as TextFieldSelectionManager).mouseSelectionObserver.onDragDone()
    }

    /**
     * Writes always go to the local store first, then to the primary only while it is enabled. The
     * local copy therefore keeps every write even after the primary has been dropped.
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
        // Reads ask the primary through StoreSyncContinuation with a selector number: 0 here, and
        // 1, 3 and 2 in the other reads. They answer from LocalStore once the primary is disabled
        // or throws.
        return runWithFallback(
            primaryBlock = {
                StoreSyncContinuation(this, 0).run()
            },
            fallback = (secondary as LocalStore)::conversationId,
        )
    }

    override suspend fun loadConversation(): Any? {
        return runWithFallback(
            primaryBlock = {
                StoreSyncContinuation(this, 1).run()
            },
            fallback = {
                (secondary as LocalStore).loadConversation()
            }
        )
    }

    override suspend fun title(): Any? {
        return runWithFallback(
            primaryBlock = {
                StoreSyncContinuation(this, 3).run()
            },
            fallback = (secondary as LocalStore)::title,
        )
    }

    /**
     * Same order as updateState. enabled is shared, so a primary failure here also stops every
     * later primary read.
     */
    override suspend fun addAll(messages: List<Any?>) {
        (secondary as LocalStore).addAll(messages)
        runGuarded {
            (primary as Repository).addAll(messages)
        }
    }

    /**
     * The ranged read goes through EvidenceFetchContinuation with start and count. On failure,
     * LocalStore serves the same range.
     */
    override suspend fun loadRange(start: Int, count: Int): Any? {
        return runWithFallback(
            primaryBlock = {
                EvidenceFetchContinuation(this, start, count)()
            },
            fallback = {
                (secondary as LocalStore).loadRange(start, count)
            }
        )
    }

    override suspend fun reachedStart(): Any? {
        return runWithFallback(
            primaryBlock = {
                StoreSyncContinuation(this, 2).run()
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
        // Example: if the primary throws an IOException inside title(), enabled becomes false,
        // LocalStore returns the title, and every later read and write skips the primary. No kind
        // 0 path here sets enabled back to true.
        return if (enabled) {
            try {
                primaryBlock()
            } catch (e: java.util.concurrent.CancellationException) {
                throw e
            } catch (e: Exception) {
                enabled = false
                fallback()
            }
        } else {
            fallback()
        }
    }

    // While enabled, runs the block; a failure disables further attempts.
    suspend fun runGuarded(block: suspend () -> Any?) {
        // The block's result is discarded; only whether it threw matters.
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
        // The context's custom delimiter processors may be null or empty, and then the stored list
        // is used unchanged. Otherwise a new list is built with the stored processors first.
        // Example: two stored and one custom processor give a three-entry list in that order, and
        // the stored list is left untouched.
        val extra = state.customDelimiterProcessors as List<Any?>?
        val extraSize = extra?.size ?: 0
        val all = if (extra != null && extraSize > 0) {
            val newLen = viewport.size + extraSize
            val merged = ArrayList<Any?>(newLen)
            merged.addAll(viewport)
            merged.addAll(extra)
            merged
        } else {
            viewport
        }
        // Kind 5: primary provides the inline processors, and enabled goes in as the parser's
        // boolean argument.
        return MarkwonInlineParser(
            state,
            enabled,
            primary as List<io.noties.markwon.inlineparser.InlineProcessor>,
            all as List<org.commonmark.parser.delimiter.DelimiterProcessor>,
        )
    }

    /**
     * Kind 9: scans the event's pointers for the first one whose id equals value and returns that
     * pointer's activeHover. An id that is not in the event gives false.
     */
    fun isSelected(value: Long): Boolean {
        val original = secondary as PointerInputEvent
        val entries = original.pointers as List<*>
        for (index in 0 until entries.size) {
            val entry = entries[index] as PointerInputEventData
            if (entry.id == PointerId(value)) {
                return entry.activeHover
            }
        }
        return false
    }

    /**
     * Kind 3: each drag callback forwards to the manager's own observer and returns that
     * observer's result unchanged.
     */
    override fun onStart(position: Offset, adjustment: SelectionAdjustment, clickCount: Int): Boolean {
        return (secondary as TextFieldSelectionManager).mouseSelectionObserver.onStart(position, adjustment, clickCount)
    }

    override fun onDrag(position: Offset, adjustment: SelectionAdjustment): Boolean {
        return (secondary as TextFieldSelectionManager).mouseSelectionObserver.onDrag(position, adjustment)
    }

    override fun onExtend(position: Offset): Boolean {
        return (secondary as TextFieldSelectionManager).mouseSelectionObserver.onExtend(position)
    }

    override fun onExtendDrag(position: Offset): Boolean {
        return (secondary as TextFieldSelectionManager).mouseSelectionObserver.onExtendDrag(position)
    }

    /**
     * Kind 7 (Gson's ConstructorConstructor: instance creators, whether JDK Unsafe may be used, the
     * reflection filters): Gson's own lookup, which tries a registered InstanceCreator, the special
     * EnumSet/EnumMap creators, the no-argument constructor, the collection and map defaults and
     * last Unsafe, in that order.
     */
    fun createInstanceCreator(typeToken: TypeToken<*>): ObjectConstructor<*>? {
        // A new ConstructorConstructor is built from the three fields on every call.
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
        // A new factory is made on each call and given the configuration unchanged.
        return DefaultMediaCodecAdapterFactory()
            .forceEnableAsynchronous()
            .experimentalSetAsyncCryptoFlagEnabled(enabled)
            .createAdapter(configuration)
    }

    /**
     * Kinds 7 and 10 print what they wrap, the creator map or the callbacks. All other kinds fall
     * back to the default identity string.
     */
    override fun toString(): String {
        return when (kind) {
            7 -> (primary as Map<*, *>).toString()
            10 -> (secondary as LoaderManager.LoaderCallbacks<*>).toString()
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Builds the error text for types that have no constructor to call. Interfaces are tested
         * first because an interface's modifiers also include abstract, so List::class.java gets
         * the interface message. A concrete class gets null.
         */
        @JvmStatic
        fun describeInstantiationError(clz: Class<*>): String? {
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
