/*
 * Applies colours and callbacks to a SelectableTextView each time it is invoked, then drops any
 * selection when isSelectionActive is false.
 */
package app.ui2

import android.view.ActionMode
import app.common.ActionRunner

/** Bridges selectable-text view state into Compose selection and highlight callbacks. */

internal class TextColorUpdater(
    private val baseColor: Long,
    private val highlighted: Boolean,
    private val altColor: Long,
    private val secondaryColor: Long,
    private val onMenu: Function0<*>?,
    private val isSelectionActive: Boolean,
    private val selectionState: ConversationStateHolder,
    private val menuFlag: p1.t0_2<Any?>,
    private val selectionFlag: p1.t0_2<Any?>,
) : Function1<Any?, Unit> {

    override fun invoke(view: Any?) {
        val textView = view as SelectableTextView
        textView.setTextColor(k2.z.A(baseColor))
        // With highlighted set, both highlight colours are altColor; otherwise the first is
        // baseColor and the second is secondaryColor.
        val bg = if (highlighted) altColor else baseColor
        val sel = if (highlighted) altColor else secondaryColor
        textView.setHighlightColors(k2.z.A(bg), k2.z.A(sel))
        val actions = onMenu

        // onMenu is only tested for null. The installed callback is an ActionRunner over
        // selectionState, the view and menuFlag, not onMenu itself.
        textView.setMenuRequested(if (actions != null) ActionRunner(selectionState, textView, menuFlag, 3) else null)
        textView.setSelectionChanged(SelectionListener(selectionState, selectionFlag, 0))
        if (!isSelectionActive) {
            // An open ActionMode is finished; without one, the selection is cleared directly.
            val mode: ActionMode? = textView.actionMode
            if (mode != null) mode.finish() else textView.clearSelection()
        }
    }
}
