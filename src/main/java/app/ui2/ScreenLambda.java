/*
 * Composes one whole screen chosen by variant. invoke casts its first argument to Composer and
 * hands the stored callbacks, viewModel and onNavigate to AiConsentScreenKt.showMemories for 0,
 * ContextUtils.mainScreen for 1, ContextUtils.detailScreen for 2, and ChatFormatter.screenContent
 * for any other value. It always returns Unit.
 */
package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import app.core.AppState;
import app.core.MainViewModel;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ScreenLambda implements Function2 {
    public final int variant;
    public final MainViewModel callbacks;
    public final AppState viewModel;
    public final Function1 onNavigate;

    public ScreenLambda(MainViewModel callbacks, AppState viewModel, Function1 onNavigate, int flags, int variant) {
        this.variant = variant;
        this.callbacks = callbacks;
        this.viewModel = viewModel;
        this.onNavigate = onNavigate;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        switch (variant) {
            case 0:
                {
                    // Every branch passes ComposeUtils.CreateExpense of a constant as the changed
                    // flags of the screen it calls.
                    int flags = ComposeUtils.CreateExpense(1);
                    AiConsentScreenKt.showMemories(callbacks, viewModel, onNavigate, composer, flags);
                    break;
                }
            case 1:
                {
                    int flags = ComposeUtils.CreateExpense(1);
                    ContextUtils.mainScreen(callbacks, viewModel, onNavigate, composer, flags);
                    break;
                }
            case 2:
                {
                    // The detail screen alone gets its flags from 385 instead of 1.
                    int flags = ComposeUtils.CreateExpense(385);
                    ContextUtils.detailScreen(callbacks, viewModel, onNavigate, composer, flags);
                    break;
                }
            default:
                {
                    int flags = ComposeUtils.CreateExpense(1);
                    ChatFormatter.screenContent(callbacks, viewModel, onNavigate, composer, flags);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
