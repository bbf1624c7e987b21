package app.ui2

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.text.method.MovementMethod
import android.view.ActionMode
import android.view.InputDevice
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import app.textstate.SavedTextState
import java.lang.ref.WeakReference
import kotlin.math.hypot
import kotlin.math.roundToInt

/**
 * A [TextView] that hosts native text selection.
 *
 * Its [menuRequested] hook is exposed to accessibility services as the
 * "Message actions" action.
 */
internal class SelectableTextView(
    context: Context,
) : TextView(context) {

    companion object {
        /**
         * Held weakly so this reference never keeps a detached view alive.
         */
        @JvmField
        var lastView: WeakReference<SelectableTextView>? = null

        /**
         * Posts [action] with a 700 ms fallback. If the view has no window focus yet,
         * a focus listener is registered as well.
         */
        @JvmStatic
        fun postWhenFocused(view: SelectableTextView, action: () -> Unit) {
            // The observer is captured once so removal uses the same instance; it is checked with
            // isAlive because a dead ViewTreeObserver throws when used.
            val observer = view.viewTreeObserver
            // Stays null when the view already has focus, so in that case no listener is removed.
            var listener: WindowFocusPoster? = null
            val poster = OnceRunnable(view) {
                listener?.let { if (observer.isAlive) observer.removeOnWindowFocusChangeListener(it) }
                action()
            }
            // Posted first, so the action is still attempted if window focus never arrives.
            view.postDelayed(poster, 700)
            if (view.hasWindowFocus()) {
                view.post(poster)
                return
            }
            val focusListener = WindowFocusPoster(view, poster)
            observer.addOnWindowFocusChangeListener(focusListener)
            listener = focusListener
        }
    }

    init {
        setOnLongClickListener(ContextLongClickListener(this))
        setCustomSelectionActionModeCallback(ActionModeCallback(this))
    }

    var menuRequested: (() -> Unit)? = null
        set(value) {
            field = value
            // A null value only clears the hook; the long-click state and accessibility action set
            // earlier stay in place.
            if (value == null) return
            isLongClickable = true
            // Only the announced label changes; the action still performs a normal long click.
            ViewCompat.replaceAccessibilityAction(
                this,
                AccessibilityActionCompat.ACTION_LONG_CLICK,
                "Message actions",
            ) { view, _ -> view.performLongClick() }
        }

    /**
     * When set, touch events are passed to the base class unchanged.
     */
    var touchDisabled = false

    private var selectionPressed = false
    @JvmField
    var actionMode: ActionMode? = null

    // Text state saved while in selection mode
    var savedTextState: SavedTextState? = null

    // Last colors applied by setHighlightColors
    private var lastHighlight: Pair<Int, Int>? = null
    var selectionChanged: (Boolean) -> Unit = {}
    private var downX = Float.NaN
    private var downY = Float.NaN

    /** Where the last press went down (NaN before any); SelectedTextSupplier reads it. */
    val touchX: Float get() = downX
    val touchY: Float get() = downY

    fun restoreTextState() {
        val state = savedTextState
        // The saved state is kept while an action mode is open, so restoring waits until selection
        // ends. Clearing it first makes a second call do nothing.
        if (actionMode != null || state == null) return
        savedTextState = null

        setTextClassifier(null)

        if (state.wasUnselectable) {
            // Turning selection off changes the movement method and long-click state, so the saved
            // values are applied after it.
            setTextIsSelectable(false)
            movementMethod = state.movementMethod as MovementMethod?
            isLongClickable = state.longClickable
            return
        }
    }

    /**
     * Binds [onFinished] and [onUserSelectionChange] once the view is attached
     * and has window focus.
     */
    fun bindCallbacks(onFinished: () -> Unit, onUserSelectionChange: (Boolean) -> Unit) {
        if (isAttachedToWindow) {
            postWhenFocused(this) {
                menuRequested = onFinished
                selectionChanged = onUserSelectionChange
            }
        } else {
            addOnAttachStateChangeListener(
                AttachListener(this, this, onFinished, onUserSelectionChange),
            )
        }
    }

    /**
     * Sets the selection highlight color from [bg] and tints the selection handles with [fg].
     */
    fun setHighlightColors(bg: Int, fg: Int) {
        // Pair equality compares both colors, so repeated calls with the same values do nothing.
        if (lastHighlight == Pair(bg, fg)) return
        lastHighlight = Pair(bg, fg)

        // 30% opacity
        val alpha = 76.5f.roundToInt()
        require(alpha in 0..255) { "alpha must be between 0 and 255." }
        // Keeps the RGB of bg and replaces its alpha. For example, 0xFF2196F3 becomes 0x4D2196F3.
        setHighlightColor((bg and 0xFFFFFF) or (alpha shl 24))

        // The handle drawable getters exist only from API 29. mutate() keeps the tint off
        // drawables shared with other views.
        if (Build.VERSION.SDK_INT >= 29) {
            listOfNotNull(textSelectHandleLeft, textSelectHandleRight, textSelectHandle).forEach {
                it.mutate().setTint(fg)
            }
        }
    }

    /**
     * Builds a one-finger touchscreen event timed now. Events of one gesture should share the same
     * downTime.
     */
    fun dispatchSyntheticTouch(x: Float, y: Float, action: Int, downTime: Long) {
        val pointerProps = MotionEvent.PointerProperties().apply {
            this.id = 0
            toolType = MotionEvent.TOOL_TYPE_FINGER
        }
        val pointerProperties = arrayOf(pointerProps)

        val pointerCoords = MotionEvent.PointerCoords().apply {
            this.x = x
            this.y = y
            pressure = 1f
            size = 1f
        }
        val pointerCoordsArr = arrayOf(pointerCoords)

        val syntheticEvent = MotionEvent.obtain(
            downTime,
            SystemClock.uptimeMillis(),
            action,
            1,
            pointerProperties,
            pointerCoordsArr,
            0,
            0,
            1.0f,
            1.0f,
            0,
            0,
            InputDevice.SOURCE_TOUCHSCREEN,
            0,
        )

        // The event is recycled even if dispatch throws, so it must not be kept after dispatch.
        try {
            dispatchTouchEvent(syntheticEvent)
        } finally {
            syntheticEvent.recycle()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touch handling disabled: pass the event through unchanged
        if (touchDisabled) {
            return super.onTouchEvent(event)
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // Remember whether the press landed inside the current selection
                val contains = actionMode != null && hasSelection() && run {
                    val start = selectionStart
                    val end = selectionEnd
                    val click = getOffsetForPosition(event.x, event.y)
                    // The end is exclusive, so a press just past the last selected character
                    // counts as outside.
                    start <= click && click < end
                }
                selectionPressed = contains
            }

            MotionEvent.ACTION_MOVE -> {
                // Moving farther than touch slop turns the press into a drag, so the up is passed
                // on normally.
                if (selectionPressed && hypot(event.x - downX, event.y - downY) > ViewConfiguration.get(context).scaledTouchSlop) {
                    selectionPressed = false
                }
            }

            MotionEvent.ACTION_UP -> {
                // A short tap on the selection is not handled as a click
                if (selectionPressed && (event.eventTime - event.downTime) < ViewConfiguration.getLongPressTimeout()) {
                    selectionPressed = false
                    // Send a cancel to the base class instead, then consume the up.
                    val cancelEvent = MotionEvent.obtain(event)

                    // The copy keeps the coordinates and times. The base class ends its gesture
                    // without seeing an up.
                    cancelEvent.action = MotionEvent.ACTION_CANCEL
                    super.onTouchEvent(cancelEvent)

                    cancelEvent.recycle()
                    // Consuming the up keeps the selection from being treated as clicked.
                    return true
                }
            }
        }

        return super.onTouchEvent(event)
    }

}
