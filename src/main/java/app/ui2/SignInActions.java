/*
 * Starts sign-in or a related coroutine from a click, with kind picking which one. Kinds 0 and 1
 * set the first state to Google or Apple, clear the second state, then pass a SignInCoroutine to
 * ok.z.z with the scope. Kinds 2 to 4 pass a LoadSharedLinksCoroutine instead, with its last
 * argument 4 or 5 and the two states in the order the kind sets. Each state is written before its
 * coroutine is built.
 */
package app.ui2;

import app.core.MainViewModel;
import app.core.SocialProvider;

public final class SignInActions implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ok.x_2 scope;
    /**
     * Despite its name, this is the first state passed to each coroutine. In kinds 2 and 4 it is
     * reset before the start, to null and to false.
     */
    public final androidx.compose.runtime.MutableState providerState;
    public final androidx.compose.runtime.MutableState errorState;
    public final MainViewModel viewModel;

    public SignInActions(ok.x_2 coroutineScope, MainViewModel viewModel, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2) {
        this.kind = 3;
        this.scope = coroutineScope;
        this.viewModel = viewModel;
        this.providerState = mutableState;
        this.errorState = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.MutableState mutableState = this.providerState;
                SocialProvider socialProvider = SocialProvider.Google;
                mutableState.setValue(socialProvider);
                // The second state is cleared so it holds no value from an earlier try when the
                // new one starts.
                androidx.compose.runtime.MutableState mutableState2 = this.errorState;
                mutableState2.setValue(null);
                SignInCoroutine signInCoroutine = new SignInCoroutine((Object) this.viewModel, (Object) socialProvider, (Object) mutableState2, (Object) mutableState, (tj.c_2) null, 2);
                ok.z.z(this.scope, null, null, signInCoroutine, 3);
                break;
            case 1:
                androidx.compose.runtime.MutableState mutableState3 = this.providerState;
                SocialProvider socialProvider2 = SocialProvider.Apple;
                mutableState3.setValue(socialProvider2);
                androidx.compose.runtime.MutableState mutableState4 = this.errorState;
                mutableState4.setValue(null);
                SignInCoroutine signInCoroutine2 = new SignInCoroutine((Object) this.viewModel, (Object) socialProvider2, (Object) mutableState4, (Object) mutableState3, (tj.c_2) null, 2);
                ok.z.z(this.scope, null, null, signInCoroutine2, 3);
                break;
            case 2:
                androidx.compose.runtime.MutableState mutableState5 = this.providerState;
                mutableState5.setValue(null);
                // The states go to the coroutine in the order error state, then provider state,
                // which is the opposite of kind 3.
                LoadSharedLinksCoroutine loadSharedLinksCoroutine = new LoadSharedLinksCoroutine(this.viewModel, this.errorState, mutableState5, null, 4);
                ok.z.z(this.scope, null, null, loadSharedLinksCoroutine, 3);
                break;
            case 3:
                // This is the only kind that starts without writing either state first.
                LoadSharedLinksCoroutine loadSharedLinksCoroutine2 = new LoadSharedLinksCoroutine(this.viewModel, this.providerState, this.errorState, null, 5);
                ok.z.z(this.scope, null, null, loadSharedLinksCoroutine2, 3);
                break;
            default:
                Boolean bool = Boolean.FALSE;
                androidx.compose.runtime.MutableState mutableState6 = this.providerState;
                // Here the first state receives a Boolean rather than a provider.
                mutableState6.setValue(bool);
                LoadSharedLinksCoroutine loadSharedLinksCoroutine3 = new LoadSharedLinksCoroutine(this.viewModel, this.errorState, mutableState6, null, 5);
                ok.z.z(this.scope, null, null, loadSharedLinksCoroutine3, 3);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Sets kind 2, the branch that resets the first state to null.
     */
    public SignInActions(ok.x_2 coroutineScope, androidx.compose.runtime.MutableState mutableState, MainViewModel viewModel, androidx.compose.runtime.MutableState mutableState2) {
        this.kind = 2;
        this.scope = coroutineScope;
        this.providerState = mutableState;
        this.viewModel = viewModel;
        this.errorState = mutableState2;
    }

    /**
     * The kind comes from the last argument; use 0 or 1 for Google or Apple sign-in.
     */
    public SignInActions(ok.x_2 coroutineScope, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, MainViewModel viewModel, int i) {
        this.kind = i;
        this.scope = coroutineScope;
        this.providerState = mutableState;
        this.errorState = mutableState2;
        this.viewModel = viewModel;
    }

    /**
     * Sets kind 4, the branch that writes false to the first state.
     */
    public SignInActions(androidx.compose.runtime.MutableState mutableState, ok.x_2 coroutineScope, MainViewModel viewModel, androidx.compose.runtime.MutableState mutableState2) {
        this.kind = 4;
        this.providerState = mutableState;
        this.scope = coroutineScope;
        this.viewModel = viewModel;
        this.errorState = mutableState2;
    }
}
