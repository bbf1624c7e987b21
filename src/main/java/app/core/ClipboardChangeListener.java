/*
 * Forwards primary-clip change events from the Android ClipboardManager to
 * MainViewModel.checkClipboard, but only while the view model's clipboardWatchEnabled flag is set.
 */
package app.core;

import android.content.ClipboardManager;

public final class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
    public final MainViewModel viewModel;

    public ClipboardChangeListener(MainViewModel mainViewModel) {
        this.viewModel = mainViewModel;
    }

    @Override // android.content.ClipboardManager.OnPrimaryClipChangedListener
    public final void onPrimaryClipChanged() {
        MainViewModel viewModel = this.viewModel;
        // The flag is read on every event, so clearing it stops the checks without unregistering
        // the listener.
        if (viewModel.clipboardWatchEnabled) {
            viewModel.checkClipboard();
        }
    }
}
