/*
 * Implements p1.e0_2 so that calling b() releases the echo note whose id was captured at
 * construction, through MainViewModel.releaseEchoNote. Both kind values lead to the same call.
 */
package app.ui2;

import app.core.MainViewModel;

public final class DeferredNotifier implements p1.e0_2 {
    public final int kind;

    public final MainViewModel target;

    public final String message;

    public DeferredNotifier(int i, MainViewModel viewModel, String noteId) {
        kind = i;
        target = viewModel;
        message = noteId;
    }

    @Override
    public final void b() {
        switch (kind) {
            case 0:
                target.releaseEchoNote(message);
                return;
            default:
                target.releaseEchoNote(message);
                return;
        }
    }
}
