/*
 * Handles long presses on a SelectableTextView. It returns true only when touch is enabled and a
 * menu callback is set, after running that callback; otherwise it returns false.
 */
package app.ui2;

import android.view.View;

// A long press runs the view's menu callback unless touch is disabled.
public final class ContextLongClickListener implements View.OnLongClickListener {

    public final SelectableTextView owner;

    public ContextLongClickListener(SelectableTextView selectableTextView) {
        owner = selectableTextView;
    }

    @Override
    public final boolean onLongClick(View view) {
        SelectableTextView stv = owner;
        if (!stv.getTouchDisabled()) {
            kotlin.jvm.functions.Function0 cb = stv.getMenuRequested();
            if (cb != null) {
                cb.invoke();
                return true;
            }
        }
        return false;
    }
}
