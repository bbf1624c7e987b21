/*
 * Holds one value whose role is fixed by an integer type code at construction; each constructor
 * builds the value for its role, and the methods cast that value back to the type their role
 * needs. The roles include a component style map read from a JSON asset and flattened into dotted
 * keys, a state flow updated through a compare-and-set loop, a drawing context changed with packed
 * float pairs, newline-joined string lists kept in preferences, and readers for crash session
 * files. A method works only on a wrapper built for the matching role; otherwise its cast throws
 * ClassCastException. The companion lazily creates one shared style wrapper.
 */
package app.core2

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.view.ViewConfiguration
import com.amap.agenui.render.utils.AGenUILogger
import adapters.ProviderAdapter
import androidx.compose.animation.core.FloatAnimationSpec as FloatSpec
import androidx.compose.animation.core.AnimationVector as FloatVector
import androidx.compose.animation.core.Animations as IndexedSpecs
import androidx.compose.animation.core.FloatSpringSpec as SpringFloatSpec
import appctx.ContextModule
import checks.StateChecks
import androidx.collection.MutableLongList as GrowableLongList
import commands.ViewCommand
import construction.Instantiator
import contextual.ContextComponent
import crash.CrashController
import crash.TaskUtils
import crash.UncaughtExceptionTask
import androidx.compose.ui.graphics.InlineClassHelperKt as ArgumentChecks
import androidx.collection.internal.RuntimeHelpersKt as ErrorHelpers
import factories.CompositeFactory
import kotlinx.coroutines.flow.MutableStateFlow as MutableValueFlow
import flow.ValueFlows
import geometry.PackedOffset
import inject.InstanceHolder
import inject.InstanceSupplier
import inject.SupplierHandle
import androidx.compose.ui.input.pointer.PointerInputChange as PointerChange
import input.ScrollEvent
import keys.PreferenceKeys
import metrics.FrameMetricsListener
import metrics.FrameMetricsTracker
import modules.ModuleFactory
import androidx.compose.ui.node.DepthSortedSet as DepthOrderedNodeSet
import nodes.NodeOrdering
import nodes.TreeNode
import pager.PagerView
import prefs.PreferenceStore
import reflection.ReflectionUtil
import report.SessionEventData
import scoping.CachedProvider
import services.ServiceDependency
import services.ServiceWrapper
import sessionfiles.SessionFileProvider
import settings.SettingsProvider
import sources.DefaultSource
import state.StateFactory
import androidx.datastore.core.Final as ClosedState
import statestore.ReplaceableState
import statestore.RetainedState
import statestore.StoreState
import statestore.UninitializedState
import statestore.VersionedState
import support.TrackedObject
import threads.ThreadChecks
import androidx.compose.ui.graphics.drawscope.DrawContext as DrawingContext
import ui.PagerController
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.time.Instant
import java.util.Arrays
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/** Multi-purpose holder; [type] selects which role [value] plays. */
class TypedWrapper : SessionFileProvider, InstanceSupplier, IndexedSpecs, Instantiator, ViewCommand {
    /**
     * Chosen once and never changed; the constructors, get() and toString() branch on it.
     */
    val type: Int
    var value: Any?

    constructor(type: Int) : this(null, type) {
        // Type 18 starts as a false mutable state, 27 as an empty insertion-ordered set, 5 as a
        // depth-ordered node set and 7 as null. Any other code gets a flow that starts at
        // UninitializedState, which updateState and state rely on.
        this.value = when (this.type) {

            18 -> StateFactory.mutableOf(false)
            7  -> null
            27 -> LinkedHashSet<Any>()
            13 -> FrameMetricsTracker(0)
            5 -> DepthOrderedNodeSet(NodeOrdering.DEPTH_COMPARATOR)
            else -> ValueFlows.create(UninitializedState.INSTANCE)
        }
    }

    constructor(c: Context, type: Int) : this(null, type) {
        when (this.type) {
            // Type 8 holds private preferences taken from the application context, so the wrapper
            // does not keep an Activity alive; recordTimestamp writes into this.
            8 -> this.value = c.applicationContext.getSharedPreferences("family_check_in", Context.MODE_PRIVATE)
            // Type 24 builds a provider graph in which each factory is wrapped by
            // CachedProvider.of, and the outermost cached provider becomes the value.
            24 -> {
                val contextModule = ContextModule(c)
                val defaults = CachedProvider.of(DefaultSource.INSTANCE)
                val moduleFactory = ModuleFactory(contextModule, 16)
                val composite = CachedProvider.of(CompositeFactory(contextModule, defaults, moduleFactory, 29))
                val adapter = CachedProvider.of(ProviderAdapter(composite, 23))
                this.value = CachedProvider.of(CompositeFactory(28, composite, adapter))
            }
            else -> {
                // The map is stored before parsing starts, so an IO or JSON failure still leaves
                // an empty, usable style map.
                this.value = ActionHandler()
                try {
                    c.assets.open("component_styles.json").use { stream ->
                        BufferedReader(InputStreamReader(stream)).use { r ->
                            val jsonString = buildString { var line: String? = null
                                // Lines are joined with no separator, which JSON parsing tolerates
                                // because line breaks are only whitespace.
                                while (r.readLine().also { l -> line = l } != null) append(line) }
                            val jsonObject = JSONObject(jsonString)

                            // Each top-level key names a component, and its nested object is
                            // flattened into a style map of its own.
                            jsonObject.keys().forEach { k ->
                                val componentObj = jsonObject.getJSONObject(k)
                                val styles = ActionHandler()
                                flattenJson(componentObj, "", styles)
                                (value as ActionHandler).put(k, styles)
                                if (AGenUILogger.isLoggingEnabled()) { AGenUILogger.d("ComponentStyleConfig", "Loaded config for component: $k, styles: ${styles.size}") } }
                            AGenUILogger.d("ComponentStyleConfig", "Successfully loaded component styles config") }
                    }
                } catch (e: IOException) { AGenUILogger.e("ComponentStyleConfig", "Failed to load config file: component_styles.json", e)
                } catch (e: JSONException) { AGenUILogger.e("ComponentStyleConfig", "Failed to parse config file: component_styles.json", e)
                }
            }
        }
    }

    /**
     * Type 10 holds an AtomicBoolean, so the flag can be read and set from several threads.
     */
    constructor(b: Boolean) : this(null, 10) {
        this.value = AtomicBoolean(b)
    }
    constructor(g: TrackedObject) : this(null, 14) {
        // Type 14 holds only a weak reference, so the wrapper does not stop the object from being
        // collected.
        this.value = WeakReference(g)
    }
    /**
     * Type 2 holds a growable long list filled with a copy of the array, or an empty list with
     * capacity 16 when the array is null.
     */
    constructor(l: LongArray?) : this(null, 2) {
        val list: GrowableLongList
        if (l != null) {
            val copy = Arrays.copyOf(l, l.size)
            list = GrowableLongList(copy.size)
            // Appends the copied values after the current end of the list.
            val start = list.size
            if (start < 0) {
                ErrorHelpers.throwIndexOutOfBounds("")
            }
            if (copy.size != 0) {
                val required = copy.size + start
                val content = list.content
                if (content.size < required) {
                    // Grows to the larger of the needed size and 1.5 times the current capacity,
                    // for example capacity 4 and 7 needed gives max(7, 6) = 7.
                    list.content = Arrays.copyOf(content, Math.max(required, content.size * 3 / 2))
                }
                val target = list.content
                val end = list.size
                if (start != end) {
                    // Shifts existing elements right to make room for the insert; with a new empty
                    // list start equals end, so nothing moves.
                    target.copyInto(target, copy.size + start, start, end)
                }
                // For example, [1, 2, 3] is copied in at index 0 and the size becomes 3.
                copy.copyInto(target, start, 0, copy.size)
                list.size += copy.size
            }
        } else {
            list = GrowableLongList(16)
        }
        this.value = list
    }
    constructor(i: UUID, index: Int, data: ByteArray?, ids: Array<UUID>?) : this(null, 28) { this.value = i }
    constructor(width: Float, height: Float, density: FloatVector) : this(null, 11) {
        val size = density.size()
        // Type 11 builds one spring spec per dimension of the vector, each taking that dimension's
        // value; a two-dimensional vector yields two specs, which get(index) returns.
        this.value = Array(size) { i -> SpringFloatSpec(width, height, density.valueAt(i)) }
    }
    /**
     * Every other constructor calls this one first, so type is set before the body overwrites
     * value.
     */
    constructor(`object`: Any?, type: Int) {
        this.type = type
        this.value = `object`
    }
    /**
     * The session file getters each read one field of the held session object.
     */
    override fun getSessionDir() = (value as com.google.firebase.crashlytics.ndk.f_2).d
    override fun getMetadataFile() = (value as com.google.firebase.crashlytics.ndk.f_2).f
    override fun getBinaryImagesFile() = (value as com.google.firebase.crashlytics.ndk.f_2).e
    override fun getSessionData() = (value as com.google.firebase.crashlytics.ndk.f_2).a?.third as SessionEventData?
    override fun getDeviceFile() = (value as com.google.firebase.crashlytics.ndk.f_2).a.second as File
    override fun getSettingsFile() = (value as com.google.firebase.crashlytics.ndk.f_2).c
    /**
     * Type 9 wraps the dependency taken from the supplier handle; every other type reads a Context
     * from an InstanceHolder.
     */
    override fun get(): Any = when (this.type) {
        9 -> ServiceWrapper((value as SupplierHandle).get() as ServiceDependency)
        else -> ContextComponent((value as InstanceHolder).instance as Context)
    }
    override fun getLogFile() = (value as com.google.firebase.crashlytics.ndk.f_2).b
    @Suppress("UNCHECKED_CAST")
    override operator fun get(index: Int): FloatSpec = (value as Array<SpringFloatSpec>)[index]

    /** Shrinks the drawing area by the given insets and moves the origin to the top-left inset. */
    fun resizeTo(x: Float, y: Float, width: Float, height: Float) {
        // Size is packed with the width in the high 32 bits and the height in the low 32 bits.
        val context = value as DrawingContext
        val transform = context.transform()
        // For example, a 100×50 area with x=10, y=5, width=20, height=5 gives 100−30 = 70 wide and
        // 50−10 = 40 high.
        val newWidth = java.lang.Float.intBitsToFloat((context.packedSize() shr 32).toInt()) - (width + x)
        val newHeight = java.lang.Float.intBitsToFloat((context.packedSize() and 4294967295L).toInt()) - (height + y)
        val packed = (java.lang.Float.floatToRawIntBits(newHeight).toLong() and 4294967295L) or
            (java.lang.Float.floatToRawIntBits(newWidth).toLong() shl 32)
        // A negative result throws before setPackedSize, so the context is left unchanged.
        if (!(newWidth >= 0f && newHeight >= 0f)) {
            ArgumentChecks.illegalArgument("Width and height must be greater than or equal to zero")
        }
        context.setPackedSize(packed)
        transform.translate(x, y)
    }
    /**
     * Translating to the pivot, rotating, then translating back makes the rotation turn about the
     * pivot instead of the current origin.
     */
    fun rotateAbout(radian: Float, origin: Long) {
        val transform = (value as DrawingContext).transform()
        transform.translate(java.lang.Float.intBitsToFloat((origin shr 32).toInt()), java.lang.Float.intBitsToFloat((origin and 4294967295L).toInt()))
        transform.rotate(radian)
        transform.translate(-java.lang.Float.intBitsToFloat((origin shr 32).toInt()), -java.lang.Float.intBitsToFloat((origin and 4294967295L).toInt()))
    }
    /**
     * This scales, not translates: x and y are scale factors applied about the packed pivot.
     */
    fun translateAbout(x: Float, y: Float, origin: Long) {
        val transform = (value as DrawingContext).transform()
        transform.translate(java.lang.Float.intBitsToFloat((origin shr 32).toInt()), java.lang.Float.intBitsToFloat((origin and 4294967295L).toInt()))
        transform.scale(x, y)
        transform.translate(-java.lang.Float.intBitsToFloat((origin shr 32).toInt()), -java.lang.Float.intBitsToFloat((origin and 4294967295L).toInt()))
    }
    /**
     * Clips the current transform to the rectangle, with w passed through as the clip operation.
     */
    fun drawArc(left: Float, top: Float, right: Float, bottom: Float, w: Int) { (value as DrawingContext).transform().clipRect(left, top, right, bottom, w) }
    fun translateBy(center: Float, radius: Float) { (value as DrawingContext).transform().translate(center, radius) }

    /** Replaces the current state with [newState] unless the held state must be kept. */
    fun updateState(newState: StoreState) {
        // Compare-and-set loop: it retries until no other thread has changed the flow between the
        // read and the write.
        val stateFlow = value as MutableValueFlow
        var prevState: Any?
        var repl: StoreState
        do {
            prevState = stateFlow.value
            repl = prevState as StoreState
            // Replaceable and uninitialized states are always overwritten.
            if (repl !is ReplaceableState && repl != UninitializedState.INSTANCE) {
                // `continue` goes to the loop condition with repl still equal to the held state,
                // so the compare-and-set writes back the same value and keeps it. For example,
                // held version 3 keeps out a new version 3 but accepts version 4. Retained states
                // are always kept, and a closed state throws.
                when (repl) {
                    is VersionedState -> if (newState.version <= repl.version) continue
                    is RetainedState -> continue
                    is ClosedState -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            repl = newState
        } while (!stateFlow.compareAndSet(prevState, repl))
    }
    val state: StoreState get() = (value as MutableValueFlow).value as StoreState
    override fun selectPreviousPage(buttonView: View?): Boolean {
        // Requests the page before the current one only when the pager accepts input, and returns
        // true either way.
        val pager = (value as PagerController).pager as PagerView
        val target = pager.currentItem - 1
        if (pager.inputEnabled) pager.moveToItem(target)
        return true
    }
    fun addNode(node: TreeNode) {
        // Both adding and removing require an attached node; an unattached one fails the state
        // check before the set is touched.
        if (!node.isAttached()) StateChecks.illegalState("DepthSortedSet.add called on an unattached node")
        (value as DepthOrderedNodeSet).add(node)
    }
    fun removeNode(node: TreeNode): Boolean {
        if (!node.isAttached()) StateChecks.illegalState("DepthSortedSet.remove called on an unattached node")
        return (value as DepthOrderedNodeSet).remove(node)
    }
    fun unregisterFrameMetrics(activity: Activity) {
        val tracker = value as FrameMetricsTracker
        @Suppress("UNCHECKED_CAST")
        val refs = tracker.activityRefs as ArrayList<Any?>
        // Removes the first weak reference whose referent is this exact activity, matched by
        // identity, before detaching the listener from its window.
        refs.find { (it as WeakReference<*>).get() === activity } ?.let { w -> refs.remove(w) }
        activity.window.removeOnFrameMetricsAvailableListener(tracker.listener as FrameMetricsListener)
    }
    fun handleUncaughtException(settingsDeferred: SettingsProvider, thread: Thread, ex: Throwable) {
        val `this` = value as CrashController
        // Holding the controller's lock makes concurrent crashes run one after another.
        synchronized(`this`) {
            val message = "Handling uncaught exception \"$ex\" from thread ${thread.name}"
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null)
            }
            ThreadChecks.checkThread()
            val currentTimeMillis = System.currentTimeMillis()
            // The task gets the crash time in milliseconds and runs on the common worker, while
            // this thread blocks until it finishes.
            val task = `this`.workers.common.submit(UncaughtExceptionTask(`this`, currentTimeMillis, ex, thread, settingsDeferred))
            try {
                TaskUtils.await(task)
            } catch (e: TimeoutException) {
                // A timeout is logged as a failure to fetch settings; any other failure is logged
                // with its exception, and neither is rethrown.
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    fun mergeStyles(jsonValue: Any?, componentName: String): ActionHandler {
        // Starts from the component's configured style, then overrides it with the string form of
        // each map entry that has a String key and a non-null value.
        val result = ActionHandler()
        result.putAll(getComponentStyle(componentName))
        if (jsonValue is Map<*, *>) {
            for (entry in jsonValue.entries) {
                if (entry.key is String && entry.value != null) {
                    val key = entry.key as String
                    val v = entry.value.toString()
                    result[key] = v
                    // DateTimeInput also gets a "compact."-prefixed copy; for example {"color": 5}
                    // yields "color"="5" and "compact.color"="5".
                    if ("DateTimeInput" == componentName) {
                        result["compact.$key"] = v }
                }
            }
        }
        return result
    }

    fun getComponentStyle(componentName: String): ActionHandler {
        // Returns the stored style map itself when one exists, and a new empty map when the
        // component is unknown.
        val style = (value as ActionHandler)[componentName] as ActionHandler?
        if (style == null) {
            if (AGenUILogger.isLoggingEnabled()) { AGenUILogger.w("ComponentStyleConfig", "Component style config not found for: $componentName, returning empty map") }
            return ActionHandler()
        }
        return style
    }

    /**
     * Calls the held no-argument constructor; an error thrown inside the constructor is rethrown
     * with that error as the cause, not the reflection wrapper.
     */
    override fun instantiate(): Any = (value as Constructor<*>).let { c -> try { c.newInstance() } catch (ex: InstantiationException) {
        throw RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describeConstructor(c) + "' with no args", ex) } catch (ex: InvocationTargetException) {
        throw RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describeConstructor(c) + "' with no args", ex.cause) } catch (ex: IllegalAccessException) {
        ReflectionUtil.recordSupport
        throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", ex) }
    }

    /** Sums the scroll deltas of all changes and scales them by the negated scroll factors. */
    fun computeScrollDelta(event: ScrollEvent): Long {
        // Scroll deltas are packed floats, with x in the high 32 bits and y in the low 32 bits.
        val viewConfiguration = value as ViewConfiguration
        // The factors are negated to reverse the direction; for example, a total delta of (2, −1)
        // with both factors 10 becomes (−20, 10).
        val vsf = -viewConfiguration.scaledVerticalScrollFactor
        val hsf = -viewConfiguration.scaledHorizontalScrollFactor
        val changes = event.changes as List<*>
        var scroll = 0L
        for (i in 0 until changes.size) {
            scroll = PackedOffset.add(scroll, (changes[i] as PointerChange).scrollDelta)
        }
        val x = java.lang.Float.intBitsToFloat((scroll shr 32).toInt()) * hsf
        val y = java.lang.Float.intBitsToFloat((scroll and 4294967295L).toInt()) * vsf
        return (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(y).toLong() and 4294967295L)
    }

    fun saveItems(account: String, items: List<String>, family: String) {
        val targetKey = PreferenceKeys.buildKey(account, family)
        // An empty list becomes null, which deletes the key instead of storing an empty string.
        var itemsString: String? = items.ifEmpty { null } ?.joinToString(separator = "\n")
        (this.value as PreferenceStore).apply {
            preferences.edit().also { pref -> if (itemsString == null) pref.remove(targetKey) else pref.putString(targetKey, itemsString) }.apply() }
    }
    fun loadItems(account: String, family: String): List<String> {
        val targetKey = PreferenceKeys.buildKey(account, family)
        val prefString = (this.value as PreferenceStore).preferences.getString(targetKey, null)
        // Splits on newlines and drops empty strings; a missing key gives an empty list.
        val items = prefString ?.split('\n') ?.filter { it.isNotEmpty() }
        return items ?: emptyList()
    }

    /**
     * Removes every occurrence of each given item, for example [a, b, a] minus [a] gives [b], and
     * rewrites the list through saveItems, which deletes the key once the list is empty.
     */
    fun removeItems(items: Collection<String>, account: String, family: String) {
        if (items.isEmpty()) return
        val itemsToRemove = items.toSet()
        val newItems: MutableList<String> = ArrayList()
        for (item in loadItems(account, family)) {
            if (!itemsToRemove.contains(item)) newItems.add(item)
        }
        saveItems(account, newItems, family)
    }

    /**
     * Only the node-set role prints its contents.
     */
    override fun toString(): String = when (type) {
        5 -> (value as DepthOrderedNodeSet).toString()
        else -> super.toString()
    }

    companion object {

        /**
         * Volatile, so the double-checked creation below publishes a fully built instance to other
         * threads.
         */
        @Volatile
        @JvmField
        var instance: TypedWrapper? = null

        @JvmStatic
        fun getInstance(context: Context): TypedWrapper {
            // The second null check inside the lock stops two threads from both building the style
            // wrapper; type 0 takes the style-loading branch of the Context constructor.
            if (instance == null) { synchronized(TypedWrapper::class.java) { if (instance == null) { instance = TypedWrapper(context.applicationContext, 0) } } }
            return instance!!
        }

        @JvmStatic
        fun recordTimestamp(b: TypedWrapper, key: String) {
            // Stores the current time in epoch milliseconds under the key; b must hold
            // SharedPreferences, as type 8 wrappers do.
            val refS = Instant.now()
            (b.value as SharedPreferences).edit().putLong(key, refS.toEpochMilli()).apply()
        }

        @JvmStatic
        fun flattenJson(jsonObject: JSONObject, prefix: String, result: ActionHandler) {
            // Nested objects add their key to the dotted prefix, so {"pad":{"top":4}} becomes
            // "pad.top"="4". Arrays and plain values are stored by their string form.
            try {
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = jsonObject.get(key)
                    val fullKey = if (prefix.isEmpty()) key else "$prefix.$key"
                    when (value) {
                        is JSONObject -> flattenJson(value, fullKey, result)
                        else -> { result[fullKey] = value.toString() }
                    }
                }
            } catch (e: JSONException) { AGenUILogger.e("ComponentStyleConfig", "Failed to parse JSON object with prefix: $prefix", e) } }
    }
}
