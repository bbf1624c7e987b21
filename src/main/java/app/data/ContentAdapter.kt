/*
 * Wraps one untyped target object, fixed by whichever constructor ran, and implements many
 * unrelated callback interfaces by casting that target to the type each method expects. The
 * constructors store one of the following: a plain object, an open helper, an f.r6_2 sized from
 * the device memory class, a settings file, or an insertion-ordered map. The methods fall into
 * groups: list and view geometry queries, menu hover and click routing, window-inset handling for
 * a status guard view, completing a future from a call's outcome, an initializer registry, item
 * animations, a settings cache reader, and recording, keyboard and focus helpers. A method whose
 * cast does not match the constructor that was used fails with ClassCastException.
 */
package app.data

import ai.impo.android.R
import android.app.ActivityManager
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import org.json.JSONObject
import s4.w1_2
import s4.z1_2
import w.a3_2
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Method
import java.util.Collections

class ContentAdapter : r9.d1_2, s4.u_2, w.t2_2, s8.d_2, un.g_2, w.b2_2, ca.b_2, v.j_2, bc.e_2 {
    /**
     * Set once by a constructor and never reassigned. Methods that read it cast it, so it must
     * hold the type that each of those methods expects.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?) {
        this.target = target
    }

    constructor(openHelper: da.c_2) {
        this.target = openHelper
    }

    constructor(context: Context) {
        val builder: StringBuilder = ti.c0_2.a
        val activityManager = context.getSystemService("activity") as ActivityManager
        // 0x100000: the application requested a large heap
        val memoryClass = if ((context.applicationInfo.flags and 0x100000) != 0) activityManager.largeMemoryClass else activityManager.memoryClass
        // One seventh of the memory class in bytes, computed in Long so that large classes do not
        // overflow Int before the division: 256 gives 256 * 1048576 / 7 = 38347922.
        val i = (memoryClass * 1048576L / 7L).toInt()
        this.target = f.r6_2(i, 4)
    }

    constructor(store: qf.c_2) {
        // Cache file inside the directory held by store.d_3; readCachedSettings reads it back.
        this.target = File(store.d_3 as File, "com.crashlytics.settings.json")
    }

    constructor() {
        // Keyed by clazz; addInitializer fills it, and createInitializers emits its values in the
        // order they were added.
        this.target = LinkedHashMap<Any?, Any?>()
    }

    override fun a(itemId: Long): Int {
        // Returns 0 only for a negative itemId and -1 otherwise: a(-5) is 0 and a(0) is -1.
        return if (itemId < 0L) 0 else -1
    }

    override fun b(child: View): Int {
        val layoutParams = child.layoutParams as r9.f0_2
        // Left edge minus the left of the params' rect b and minus the left margin: left 100,
        // b.left 8 and margin 4 give 88.
        return child.left - (child.layoutParams as r9.f0_2).b.left - layoutParams.leftMargin
    }

    override fun c(prevMenu: v.l_2?, menu: v.n_2?) {
        val splitActionBar = target as v.f_2
        val h: Handler = splitActionBar.h
        // A null token clears every pending callback and message, so only the post made below
        // stays queued.
        h.removeCallbacksAndMessages(null)
        val entries = splitActionBar.r
        val size = entries.size
        var i2 = 0
        // Linear search for the entry whose b is prevMenu, compared by identity; the loop ends
        // with i2 = -1 when nothing matches.
        while (true) {
            if (i2 >= size) {
                i2 = -1
                break
            }
            if (prevMenu === (entries[i2] as v.e_2).b) {
                break
            }
            i2++
        }
        if (i2 == -1) {
            return
        }
        val i3 = i2 + 1
        // Next entry after the match, or null when the match is last: with 3 entries and a match
        // at index 2, nextEntry is null.
        val nextEntry = if (i3 < entries.size) entries[i3] as v.e_2 else null
        // Posted with prevMenu as its token, 200 ms ahead on the uptime clock, so that h() can
        // cancel it by passing the same menu.
        h.postAtTime(s4.z0_2(this, nextEntry, menu, prevMenu), prevMenu, SystemClock.uptimeMillis() + 200L)
    }

    override fun d(index: Int): Long {
        // Only index 0 is expected here, and the result is always 0.
        fk.b_2.s(index == 0)
        return 0L
    }

    override fun e(l: Long): List<*> {
        // A non-negative l yields the whole target list; a negative l yields an empty list.
        return if (l >= 0L) target as List<*> else Collections.emptyList<Any?>()
    }

    override fun f(): Int {
        return (target as r9.e0_2).B()
    }

    override fun g(menu: v.l_2?, actionBarItem: MenuItem): Boolean {
        val menuPresenter: w.o_2? = (target as ActionMenuView).P
        // Without P nothing is routed and the result is false.
        if (menuPresenter != null) {
            val toolbar = (menuPresenter as pg.a_2).a_3 as Toolbar
            val handled: Boolean
            // The toolbar's V gets the item first. The a0 listener is asked only when V does not
            // handle it, and a0 must then be a ContentAdapter whose target is an s.d0_2.
            if (toolbar.V.a(actionBarItem)) {
                handled = true
            } else {
                val listener: w.t2_2? = toolbar.a0
                handled = if (listener != null) ((listener as ContentAdapter).target as s.d0_2).b.onMenuItemSelected(0, actionBarItem) else false
            }
            if (handled) {
                return true
            }
        }
        return false
    }

    override fun h(menu: v.l_2?, item: MenuItem?) {
        val actionMenuView = target as v.f_2
        // Cancels only the posts tokened with this menu, which c queues.
        actionMenuView.h.removeCallbacksAndMessages(menu)
    }

    override fun i(): Int {
        return 1
    }

    override fun j(fileName: String): ca.a_2 {
        val openHelper = target as da.c_2
        return v9.a_2(openHelper.F())
    }

    override fun k(view: View, targetCompat: z1_2): z1_2 {
        var result = targetCompat
        val insetsImpl: w1_2 = targetCompat.a
        // The incoming top inset; it is compared with newTop at the end to decide whether new
        // insets must be built.
        val systemWindowTop = insetsImpl.n().b
        val delegate = target as s.x_2
        val context: Context = delegate.x
        var newTop = insetsImpl.n().b
        val anchor: View? = delegate.K
        val visible: Boolean
        // Margin changes need MarginLayoutParams; without them R is hidden and the insets pass
        // through with their top intact.
        if (anchor != null && anchor.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = delegate.K.layoutParams as ViewGroup.MarginLayoutParams
            val layoutChanged: Boolean
            if (delegate.K.isShown) {
                // r0 and s0 are created once and reused on every later call.
                if (delegate.r0 == null) {
                    delegate.r0 = Rect()
                    delegate.s0 = Rect()
                }
                val fitInsets = delegate.r0
                val localInsets = delegate.s0
                // fitInsets goes in holding the raw system-window insets and is read back after
                // the fit computation on P.
                fitInsets.set(insetsImpl.n().a, insetsImpl.n().b, insetsImpl.n().c, insetsImpl.n().d)
                val subDecor: ViewGroup = delegate.P
                if (Build.VERSION.SDK_INT >= 29) {
                    a3_2.a(subDecor, fitInsets, localInsets)
                } else {
                    // Older platforms only expose computeFitSystemWindows through reflection
                    if (!u0.r_2.a) {
                        u0.r_2.a = true
                        try {
                            // The lookup runs once per process, guarded by u0.r_2.a. If the method
                            // is not found, the fit step below is skipped.
                            u0.r_2.b = View::class.java.getDeclaredMethod("computeFitSystemWindows", Rect::class.java, Rect::class.java)
                            if (!u0.r_2.b.isAccessible) {
                                u0.r_2.b.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    val computeFitSystemWindows: Method? = u0.r_2.b
                    if (computeFitSystemWindows != null) {
                        try {
                            // Errors are logged instead of thrown, which leaves fitInsets as it
                            // was set above.
                            computeFitSystemWindows.invoke(subDecor, fitInsets, localInsets)
                        } catch (e: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                        }
                    }
                }
                val top = fitInsets.top
                val left = fitInsets.left
                val right = fitInsets.right
                val viewMap = s4.s0_2.a
                val rootInsets: z1_2? = s4.m0_2.a(delegate.P)
                // The guard's side margins follow P's root insets, or 0 when there are none.
                val guardLeft = if (rootInsets == null) 0 else rootInsets.a.n().a
                val guardRight = if (rootInsets == null) 0 else rootInsets.a.n().c
                // Marks a change only when some margin differs, so K gets new layout params only
                // when needed.
                if (layoutParams.topMargin == top && layoutParams.leftMargin == left && layoutParams.rightMargin == right) {
                    layoutChanged = false
                } else {
                    layoutParams.topMargin = top
                    layoutParams.leftMargin = left
                    layoutParams.rightMargin = right
                    layoutChanged = true
                }
                // The guard is created once, hidden, the first time the fitted top is positive. It
                // is full width (-1 is MATCH_PARENT) and as tall as K's top margin.
                if (top > 0 && delegate.R == null) {
                    delegate.R = View(context)
                    delegate.R.visibility = 8
                    val layoutParams2 = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                    layoutParams2.leftMargin = guardLeft
                    layoutParams2.rightMargin = guardRight
                    delegate.P.addView(delegate.R, -1, layoutParams2)
                } else {
                    val view2: View? = delegate.R
                    if (view2 != null) {
                        val marginLayoutParams = view2.layoutParams as ViewGroup.MarginLayoutParams
                        val height = marginLayoutParams.height
                        val topMargin = layoutParams.topMargin
                        // An existing guard is resized to the current top margin and side insets
                        // only when one of those values differs.
                        if (height != topMargin || marginLayoutParams.leftMargin != guardLeft || marginLayoutParams.rightMargin != guardRight) {
                            marginLayoutParams.height = topMargin
                            marginLayoutParams.leftMargin = guardLeft
                            marginLayoutParams.rightMargin = guardRight
                            delegate.R.layoutParams = marginLayoutParams
                        }
                    }
                }
                val view2: View? = delegate.R
                // visible is true whenever a guard exists.
                visible = view2 != null
                // The color is chosen only while the guard is not yet visible (0). The light
                // variant is used when bit 0x2000 is set in its window system UI flags.
                if (view2 != null && view2.visibility != 0) {
                    val guard = delegate.R
                    guard.setBackgroundColor(
                        if ((guard.windowSystemUiVisibility and 0x2000) != 0) context.getColor(R.color.abc_decor_view_status_guard_light)
                        else context.getColor(R.color.abc_decor_view_status_guard)
                    )
                }
                // When W is false and a guard exists, the returned insets get a top of 0, so a top
                // of 63 becomes 0 for view.
                if (!delegate.W && visible) {
                    newTop = 0
                }
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
                visible = false
                layoutChanged = true
            } else {
                visible = false
                layoutChanged = false
            }
            if (layoutChanged) {
                delegate.K.layoutParams = layoutParams
            }
        } else {
            visible = false
        }
        val view2: View? = delegate.R
        if (view2 != null) {
            view2.visibility = if (visible) 0 else 8
        }
        // New insets are built only when the top changed; left, right and bottom are copied
        // unchanged.
        if (systemWindowTop != newTop) {
            val left = insetsImpl.n().a
            val right = insetsImpl.n().c
            val bottom = insetsImpl.n().d
            val sdk = Build.VERSION.SDK_INT
            val builder: s4.n1_2
            // The builder class is picked by SDK level, checking the highest level first.
            if (sdk >= 36) {
                builder = s4.m1_2(targetCompat)
            } else if (sdk >= 35) {
                builder = s4.l1_2(targetCompat)
            } else if (sdk >= 34) {
                builder = s4.k1_2(targetCompat)
            } else if (sdk >= 31) {
                builder = s4.j1_2(targetCompat)
            } else if (sdk >= 30) {
                builder = s4.i1_2(targetCompat)
            } else if (sdk >= 29) {
                builder = s4.h1_2(targetCompat)
            } else {
                builder = s4.g1_2(targetCompat)
            }
            builder.h(k4.d_2.c(left, newTop, right, bottom))
            result = builder.b()
        }
        val viewMap = s4.s0_2.a
        val insets: WindowInsets? = result.b()
        if (insets != null) {
            // The view applies the insets, and a result that differs replaces the returned value,
            // wrapped for view.
            val applied = view.onApplyWindowInsets(insets)
            if (!applied.equals(insets)) {
                result = z1_2.c(view, applied)
            }
        }
        return result
    }

    override fun l(menu: v.l_2?) {
        val callback: v.j_2? = (target as ActionMenuView).K
        if (callback != null) {
            callback.l(menu)
        }
    }

    override fun m(): Int {
        val layoutManager = target as r9.e0_2
        // The target's n minus its C(): n 10 and C() 3 give 7.
        return layoutManager.n - layoutManager.C()
    }

    override fun n(direction: Int): View? {
        return (target as r9.e0_2).u(direction)
    }

    override fun o(child: View): Int {
        val layoutParams = child.layoutParams as r9.f0_2
        // Right edge plus the right of rect b and the right margin: right 200, b.right 8 and
        // margin 4 give 212.
        return child.right + (child.layoutParams as r9.f0_2).b.right + layoutParams.rightMargin
    }

    override fun onFailure(call: un.d_2?, throwable: Throwable) {
        (target as un.h_2).completeExceptionally(throwable)
    }

    override fun onResponse(call: un.d_2?, response: un.m0_2) {
        val future = target as un.h_2
        // The future completes with response.b only when response.a.F is true; otherwise it fails
        // with an exception built from the whole response.
        if (response.a.F) {
            future.complete(response.b)
            return
        }
        future.completeExceptionally(an.c_2(response))
    }

    @Suppress("UNCHECKED_CAST")
    fun addInitializer(clazz: kotlin.jvm.internal.e_2, initializer: dk.c_2) {
        val map = target as LinkedHashMap<Any?, Any?>
        // Each clazz may be registered once. A second add throws IllegalArgumentException naming
        // clazz.b() and keeps the first entry.
        if (map.containsKey(clazz)) {
            val str = "A `initializer` with the same `clazz` has already been added: " + clazz.b() + "."
            throw IllegalArgumentException(str.toString())
        }
        map.put(clazz, w6.f_2(clazz, initializer))
    }

    @Suppress("UNCHECKED_CAST")
    fun createInitializers(): w6.d_2 {
        val collection = (target as LinkedHashMap<*, *>).values as Collection<w6.f_2>
        // The values are passed as varargs in insertion order; an empty map gives a w6.d_2 with no
        // initializers.
        return w6.d_2(*collection.toTypedArray())
    }

    fun hideKeyboard() {
        val view = target as View?
        if (view != null) {
            val inputMethodManager = view.context.getSystemService("input_method") as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun pauseRecording() {
        val session = target as RecordingSession
        // The check and the update run under session.lock, so another holder of that lock cannot
        // change the state between them.
        synchronized(session.lock) {
            // Only Recording moves to Paused, with the amplitude reset to 0; any other status is
            // left unchanged.
            if ((session.state.value as VoiceState).status == RecordingState.Recording) {
                val h = session.state
                val paused = (h.value as VoiceState).copy(status = RecordingState.Paused, amplitude = 0.0f)
                h.l(null, paused)
            }
        }
    }

    fun animateAdd(viewHolder: r9.t0_2, preInfo: i7.i_2?, postInfo: i7.i_2) {
        val recyclerView = target as r9.u0_2
        viewHolder.m(false)
        val itemAnimator = recyclerView.e0 as r9.h_2
        val runPending: Boolean
        // A preInfo whose position differs from postInfo is animated as a move, for example from
        // top 100 to top 200. A missing or equal preInfo is treated as an appearance.
        if (preInfo != null && (preInfo.a != postInfo.a || preInfo.b != postInfo.b)) {
            runPending = itemAnimator.g(viewHolder, preInfo.a, preInfo.b, postInfo.a, postInfo.b)
        } else {
            itemAnimator.l(viewHolder)
            // The view starts transparent and is queued in list i; this branch always requests a
            // run.
            viewHolder.a.alpha = 0.0f
            itemAnimator.i.add(viewHolder)
            runPending = true
        }
        // T() is called only when pending work was reported.
        if (runPending) {
            recyclerView.T()
        }
    }

    fun animateMove(holder: r9.t0_2, info: i7.i_2, preInfo: i7.i_2?) {
        val recyclerView = target as r9.u0_2
        recyclerView.c.n(holder)
        recyclerView.g(holder)
        holder.m(false)
        val itemAnimator = recyclerView.e0 as r9.h_2
        val fromLeft = info.a
        val postLayoutFromTop = info.b
        val view = holder.a
        // Without preInfo the destination is the view's current left and top.
        val toLeft = if (preInfo == null) view.left else preInfo.a
        val toTop = if (preInfo == null) view.top else preInfo.b
        val runPending: Boolean
        // The view is moved only when g() is false and the position differs. It is laid out at the
        // destination first, and then g animates it from info.
        if (!holder.g() && (fromLeft != toLeft || postLayoutFromTop != toTop)) {
            view.layout(toLeft, toTop, view.width + toLeft, view.height + toTop)
            runPending = itemAnimator.g(holder, fromLeft, postLayoutFromTop, toLeft, toTop)
        } else {
            itemAnimator.l(holder)
            itemAnimator.h.add(holder)
            runPending = true
        }
        if (runPending) {
            recyclerView.T()
        }
    }

    fun readCachedSettings(): JSONObject? {
        // The debug line is written only when the tag is loggable at level 3.
        val loggable = Log.isLoggable("FirebaseCrashlytics", 3)
        var inputStream: FileInputStream? = null
        if (loggable) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        try {
            val settingsFile = target as File
            // A missing file returns null without being read.
            if (!settingsFile.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
                return null
            }
            inputStream = FileInputStream(settingsFile)
            val text = kf.g_2.l(inputStream)
            return JSONObject(text)
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
            return null
        } finally {
            // Runs on every return path, including the missing-file path, where inputStream is
            // still null.
            kf.g_2.b(inputStream, "Error while closing settings cache file.")
        }
    }

    fun buildItems(nestedLevel: Int): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        val state = target as s0.t
        // The current snapshot and its read observer are saved here and restored in the finally
        // block, even when building throws.
        val outerSnapshot: b2.g_2? = b2.w_2.e()
        val readObserver: dk.c_2? = if (outerSnapshot != null) outerSnapshot.e() else null
        val parentSnapshot = b2.w_2.h(outerSnapshot)
        try {
            // Uses state.c when state.b is set and the value of state.e otherwise; a null root
            // gives an empty list.
            val root: s0.n_2? = if (state.b) state.c else state.e.value as s0.n_2?
            if (root != null) {
                // One counter, set to 1, is shared by the h0.d0_2 of every item.
                val counter = kotlin.jvm.internal.v_2(0)
                counter.a = 1
                val pairs = root.k.invoke(nestedLevel) as List<*>
                val size = pairs.size
                for (i in 0 until size) {
                    val pair = pairs[i] as pj.k_2
                    val scheduler = state.o
                    val index = (pair.a as Number).toInt()
                    val constraints = (pair.b as a4.a_2).a
                    val saver = s0.t.w
                    // One entry per pair from root.k(nestedLevel): pair.a is the index and
                    // pair.b's a gives the constraints.
                    list.add(scheduler.a(index, constraints, false, h0.d0_2(null, counter, pairs, nestedLevel, root)))
                }
            }
        } finally {
            b2.w_2.k(outerSnapshot, parentSnapshot, readObserver)
        }
        return list
    }

    fun requestInitialFocus() {
        val root = target as View?
        if (root != null) {
            var view: View?
            if (!root.isInEditMode && !root.onCheckIsTextEditor()) {
                view = root.rootView.findFocus()
            } else {
                root.requestFocus()
                view = root
            }
            if (view == null) {
                // Falls back to the content view when nothing has focus.
                view = root.rootView.findViewById<View>(android.R.id.content)
            }
            // Posted only when that view's window has focus.
            if (view != null && view.hasWindowFocus()) {
                view.post(CaptureRunnable(view, 1))
            }
        }
    }
}
