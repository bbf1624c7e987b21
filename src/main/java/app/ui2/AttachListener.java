/*
 * Attach-state listener whose work happens on attach. It unregisters itself from the first view,
 * then asks the second view, through postWhenFocused, to run a block that installs onAttached as
 * the menu-requested callback and onDetach as the selection-changed callback. Detach does nothing.
 */
package app.ui2;

import android.view.View;

public final class AttachListener implements View.OnAttachStateChangeListener {
    public final SelectableTextView first;

    public final SelectableTextView second;
    public final kotlin.jvm.functions.Function0 onAttached;
    public final kotlin.jvm.functions.Function1 onDetach;

    @Override
    public final void onViewAttachedToWindow(View view) {
        // Removing itself first means a later re-attach of the first view does not install the
        // callbacks again.
        this.first.removeOnAttachStateChangeListener(this);
        kotlin.jvm.functions.Function1 function1 = this.onDetach;
        SelectableTextView selectableTextView = this.second;
        kotlin.jvm.functions.Function0 onAttached = this.onAttached;
        SelectableTextView.postWhenFocused(selectableTextView, () -> { selectableTextView.setMenuRequested(onAttached); selectableTextView.setSelectionChanged(function1); return kotlin.Unit.INSTANCE; });
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }

    public AttachListener(SelectableTextView selectableTextView, SelectableTextView selectableTextView2, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function1 function1) {
        this.first = selectableTextView;
        this.second = selectableTextView2;
        this.onAttached = action;
        this.onDetach = function1;
    }
}
