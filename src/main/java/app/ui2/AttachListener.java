package app.ui2;

import android.view.View;

public final class AttachListener implements View.OnAttachStateChangeListener {
    public final SelectableTextView first;

    public final SelectableTextView second;
    public final dk.a_2 onAttached;
    public final dk.c_2 onDetach;

    @Override
    public final void onViewAttachedToWindow(View view) {
        // It removes itself first, so the work runs on the first attach only. The listener is
        // registered on `first`, but the work is scheduled on `second`.
        this.first.removeOnAttachStateChangeListener(this);
        dk.c_2 function1 = this.onDetach;
        SelectableTextView selectableTextView = this.second;
        SelectableTextView.schedule(selectableTextView, new ActionRunner(this.onAttached, selectableTextView, function1, 8));
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }

    public AttachListener(SelectableTextView selectableTextView, SelectableTextView selectableTextView2, dk.a_2 action, dk.c_2 function1) {
        this.first = selectableTextView;
        this.second = selectableTextView2;
        this.onAttached = action;
        this.onDetach = function1;
    }
}
