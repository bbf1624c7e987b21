/*
 * Replays a call to FormComponents.showFormSection with a captured view model, AppState,
 * Function1, Function0 and title. The case 0 branch and the fallthrough make the same call, so
 * caseIndex does not change the result. flags gets its low bit set and goes through
 * updateChangedFlags, while modifiers is passed unchanged as the last argument. The second invoke
 * argument is never read.
 */
package app.ui2;

import app.core.AppState;
import app.core.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScopedComposableLambda implements Function2 {
    public final int caseIndex;
    public final Function0 action;
    public final Function1 callback;
    public final int flags;
    public final int modifiers;
    public final MainViewModel scope;
    public final AppState state;
    public final String title;

    /**
     * n becomes flags, n2 becomes modifiers and n3 becomes caseIndex. Swapping the first two would
     * send the unaltered value through updateChangedFlags and the other through untouched.
     */
    public ScopedComposableLambda(MainViewModel mainViewModel, AppState appState, Function1 function1, Function0 action, String string, int n, int n2, int n3) {
        this.caseIndex = n3;
        this.scope = mainViewModel;
        this.state = appState;
        this.callback = function1;
        this.action = action;
        this.title = string;
        this.flags = n;
        this.modifiers = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        MainViewModel mainViewModel;
        AppState appState;
        Function1 function1;
        Function0 action;
        String string;
        int n;
        androidx.compose.runtime.Composer composer;
        switch (this.caseIndex) {
            case 0: {
                mainViewModel = this.scope;
                appState = this.state;
                function1 = this.callback;
                action = this.action;
                string = this.title;
                composer = (androidx.compose.runtime.Composer)object;
                n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                FormComponents.showFormSection(mainViewModel, appState, function1, action, string, composer, n, this.modifiers);
                return Unit.INSTANCE;
            }
        }
        mainViewModel = this.scope;
        appState = this.state;
        function1 = this.callback;
        action = this.action;
        string = this.title;
        composer = (androidx.compose.runtime.Composer)object;
        n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        FormComponents.showFormSection(mainViewModel, appState, function1, action, string, composer, n, this.modifiers);
        return Unit.INSTANCE;
    }
}
