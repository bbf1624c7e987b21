/*
 * Runs when a Compose disposable effect leaves composition. It pauses the view model's
 * conversation only if clearSession was set and a session id was captured.
 */
package app.ui2;

import androidx.compose.runtime.DisposableEffectResult;
import app.core.MainViewModel;

public final class ConversationCloseTask implements DisposableEffectResult {
        public final boolean clearSession;

        public final String sessionId;

        public final MainViewModel viewModel;

        public ConversationCloseTask(boolean clearSession, String sessionId, MainViewModel viewModel) {
            this.clearSession = clearSession;
            this.sessionId = sessionId;
            this.viewModel = viewModel;
        }

        @Override
        public final void dispose() {
            // A null sessionId skips the pause even when clearSession is true.
            if (clearSession && sessionId != null) {
                viewModel.pauseConversation();
            }
        }
    }
