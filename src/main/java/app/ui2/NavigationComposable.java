/*
 * Routes one of seven settings and chat composables through a single function object. Each
 * receives the stored MainViewModel, AppState and Function0 along with the Composer. caseIndex
 * picks the target: 0 showSettings, 1 showProfileSettings, 2 showPrivacySettings, 3
 * AiConsentScreenKt.showLinksPrompt, 4 showChatSection, 5 showChatHeader, and any other value
 * showChatFooter. The second invoke argument is never read, so no path can skip on incoming flags.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NavigationComposable implements Function2 {
    public final int caseIndex;
    /**
     * Passed to whichever composable runs; this class never invokes it itself.
     */
    public final Function0 callback;
    public final AppState navigator;
    public final MainViewModel viewModel;

    /**
     * The int n is not stored. Every branch passes androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1) rather than a caller-supplied
     * value.
     */
    public NavigationComposable(MainViewModel mainViewModel, AppState appState, Function0 action, int n, int n2) {
        // n2 alone decides the branch. Existing callers rely on the numeric mapping, so
        // renumbering the cases changes which screen each instance shows.
        this.caseIndex = n2;
        this.viewModel = mainViewModel;
        this.navigator = appState;
        this.callback = action;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        androidx.compose.runtime.Composer composer;
        MainViewModel mainViewModel;
        AppState appState;
        Function0 action;
        int n;
        switch (this.caseIndex) {
            case 0: {
                mainViewModel = this.viewModel;
                appState = this.navigator;
                action = this.callback;
                composer = (androidx.compose.runtime.Composer)object;
                n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ContextUtils.showSettings(mainViewModel, appState, action, composer, n);
                return Unit.INSTANCE;
            }
            case 1: {
                mainViewModel = this.viewModel;
                appState = this.navigator;
                action = this.callback;
                composer = (androidx.compose.runtime.Composer)object;
                n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ContextUtils.showProfileSettings(mainViewModel, appState, action, composer, n);
                return Unit.INSTANCE;
            }
            case 2: {
                mainViewModel = this.viewModel;
                appState = this.navigator;
                action = this.callback;
                composer = (androidx.compose.runtime.Composer)object;
                n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ContextUtils.showPrivacySettings(mainViewModel, appState, action, composer, n);
                return Unit.INSTANCE;
            }
            case 3: {
                // Case 3 uses its own locals but passes the same three fields, in the same order,
                // as the other cases.
                MainViewModel mainViewModel2 = this.viewModel;
                AppState appState2 = this.navigator;
                Function0 action2 = this.callback;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer)object;
                int n2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                AiConsentScreenKt.showLinksPrompt(mainViewModel2, appState2, action2, composer2, n2);
                return Unit.INSTANCE;
            }
            case 4: {
                mainViewModel = this.viewModel;
                appState = this.navigator;
                action = this.callback;
                composer = (androidx.compose.runtime.Composer)object;
                n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ChatFormatter.showChatSection(mainViewModel, appState, action, composer, n);
                return Unit.INSTANCE;
            }
            case 5: {
                mainViewModel = this.viewModel;
                appState = this.navigator;
                action = this.callback;
                composer = (androidx.compose.runtime.Composer)object;
                n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                ChatFormatter.showChatHeader(mainViewModel, appState, action, composer, n);
                return Unit.INSTANCE;
            }
        }
        mainViewModel = this.viewModel;
        appState = this.navigator;
        action = this.callback;
        composer = (androidx.compose.runtime.Composer)object;
        n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        ChatFormatter.showChatFooter(mainViewModel, appState, action, composer, n);
        return Unit.INSTANCE;
    }
}
