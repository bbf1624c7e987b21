/*
 * When the window gains focus, posts the task to the view's message queue to run later, and does
 * nothing on losing focus. Each time focus comes back, the task is posted again.
 */
package app.ui2;

import android.view.ViewTreeObserver;

public final class WindowFocusPoster implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final SelectableTextView view;
    public final OnceRunnable task;

    public WindowFocusPoster(SelectableTextView selectableTextView, OnceRunnable task) {
        this.view = selectableTextView;
        this.task = task;
    }

    @Override // android.view.ViewTreeObserver.OnWindowFocusChangeListener
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            this.view.post(this.task);
        }
    }
}
