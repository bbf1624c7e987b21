/*
 * Re-runs one of two speaker composables from SessionScreensKt with a saved view model, app state
 * and session. Variants 0 and 1 both call renderSpeakerQuestions, and any other value calls
 * renderSpeakers. Every branch passes updateChangedFlags(1) rather than stored flags, and the
 * constructor discards its fourth int.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import app.model2.EchoSession;

public final class ComposeCallbackA implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final MainViewModel viewModel;
    public final AppState appState;
    public final EchoSession session;

    /**
     * The int named ignored is not stored, so instances built with different values behave the
     * same.
     */
    public ComposeCallbackA(MainViewModel mainViewModel, AppState appState, EchoSession echoSession, int ignored, int variant) {
        this.variant = variant;
        this.viewModel = mainViewModel;
        this.appState = appState;
        this.session = echoSession;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // Each branch assigns this before use; no branch reads changedObj beyond its type check.
        int changed;
        switch (this.variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).getClass();
                changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                SessionScreensKt.renderSpeakerQuestions(this.viewModel, this.appState, this.session, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).getClass();
                changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                SessionScreensKt.renderSpeakerQuestions(this.viewModel, this.appState, this.session, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
                ((Integer) changedObj).getClass();
                changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                SessionScreensKt.renderSpeakers(this.viewModel, this.appState, this.session, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
