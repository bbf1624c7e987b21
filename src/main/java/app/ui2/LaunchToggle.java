/*
 * A no-argument action that updates a loading flag and then hands a new coroutine body to ok.z.z
 * with the saved scope. Variant 0 sets loading to true and passes a SuspendTaskRunner that also
 * receives loading. Any other variant sets loading to false and passes a LoadSharedLinksCoroutine
 * that does not receive it.
 */
package app.ui2;

import app.core.MainViewModel;
import app.model2.SuspendTaskRunner;

public final class LaunchToggle implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final ok.x_2 scope;
    public final androidx.compose.runtime.MutableState loading;
    public final MainViewModel viewModel;
    public final androidx.compose.runtime.MutableState firstState;
    public final androidx.compose.runtime.MutableState secondState;

    public LaunchToggle(ok.x_2 scope, androidx.compose.runtime.MutableState loading, MainViewModel mainViewModel, androidx.compose.runtime.MutableState firstState, androidx.compose.runtime.MutableState secondState, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.loading = loading;
        this.viewModel = mainViewModel;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Written before ok.z.z is called, so anything that reads the flag after this line
                // sees true.
                this.loading.setValue(Boolean.TRUE);
                ok.z.z(this.scope, null, null, new SuspendTaskRunner(this.viewModel, this.firstState, this.secondState, this.loading, null, 20), 3);
                break;
            default:
                this.loading.setValue(Boolean.FALSE);
                ok.z.z(this.scope, null, null, new LoadSharedLinksCoroutine(this.viewModel, this.firstState, this.secondState, null, 0), 3);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
