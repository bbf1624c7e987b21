package app.ui2;

import app.core.MainViewModel;
import app.core.SocialProvider;

/**
 * The kind either comes from the constructor or is fixed by it. Constructors are told apart only
 * by parameter order, so reordering arguments picks a different constructor and kind.
 */
public final class SignInActions implements dk.a_2 {
    public final int kind;
    public final ok.x_2 scope;
    public final p1.t0_2 providerState;
    public final p1.t0_2 errorState;
    public final MainViewModel viewModel;

    public SignInActions(ok.x_2 coroutineScope, MainViewModel viewModel, p1.t0_2 mutableState, p1.t0_2 mutableState2) {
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
                // Kinds 0 and 1 record the provider and clear the error before launching. They
                // differ only in the provider.
                p1.t0_2 mutableState = this.providerState;
                SocialProvider socialProvider = SocialProvider.Google;
                mutableState.setValue(socialProvider);
                p1.t0_2 mutableState2 = this.errorState;
                mutableState2.setValue(null);
                // The coroutine receives errorState before providerState.
                SignInCoroutine signInCoroutine = new SignInCoroutine((Object) this.viewModel, (Object) socialProvider, (Object) mutableState2, (Object) mutableState, (tj.c_2) null, 2);
                ok.z.z(this.scope, null, null, signInCoroutine, 3);
                break;
            case 1:
                p1.t0_2 mutableState3 = this.providerState;
                SocialProvider socialProvider2 = SocialProvider.Apple;
                mutableState3.setValue(socialProvider2);
                p1.t0_2 mutableState4 = this.errorState;
                mutableState4.setValue(null);
                SignInCoroutine signInCoroutine2 = new SignInCoroutine((Object) this.viewModel, (Object) socialProvider2, (Object) mutableState4, (Object) mutableState3, (tj.c_2) null, 2);
                ok.z.z(this.scope, null, null, signInCoroutine2, 3);
                break;
            case 2:
                // Kind 2 clears providerState before launching, then passes errorState first and
                // providerState second, with 4.
                p1.t0_2 mutableState5 = this.providerState;
                mutableState5.setValue(null);
                LoadSharedLinksCoroutine loadSharedLinksCoroutine = new LoadSharedLinksCoroutine(this.viewModel, this.errorState, mutableState5, null, 4);
                ok.z.z(this.scope, null, null, loadSharedLinksCoroutine, 3);
                break;
            case 3:
                // Kind 3 passes providerState then errorState. Kind 4 uses the same coroutine with
                // 5 but swaps the two states.
                LoadSharedLinksCoroutine loadSharedLinksCoroutine2 = new LoadSharedLinksCoroutine(this.viewModel, this.providerState, this.errorState, null, 5);
                ok.z.z(this.scope, null, null, loadSharedLinksCoroutine2, 3);
                break;
            default:
                // Kind 4, and any other unlisted kind, stores FALSE in providerState, a Boolean
                // rather than a provider.
                Boolean bool = Boolean.FALSE;
                p1.t0_2 mutableState6 = this.providerState;
                mutableState6.setValue(bool);
                LoadSharedLinksCoroutine loadSharedLinksCoroutine3 = new LoadSharedLinksCoroutine(this.viewModel, this.errorState, mutableState6, null, 5);
                ok.z.z(this.scope, null, null, loadSharedLinksCoroutine3, 3);
                break;
        }
        return pj.b0_2.a;
    }

    /**
     * This constructor always sets kind 2.
     */
    public SignInActions(ok.x_2 coroutineScope, p1.t0_2 mutableState, MainViewModel viewModel, p1.t0_2 mutableState2) {
        this.kind = 2;
        this.scope = coroutineScope;
        this.providerState = mutableState;
        this.viewModel = viewModel;
        this.errorState = mutableState2;
    }

    /**
     * This is the only constructor that takes the kind from its caller.
     */
    public SignInActions(ok.x_2 coroutineScope, p1.t0_2 mutableState, p1.t0_2 mutableState2, MainViewModel viewModel, int i) {
        this.kind = i;
        this.scope = coroutineScope;
        this.providerState = mutableState;
        this.errorState = mutableState2;
        this.viewModel = viewModel;
    }

    /**
     * This constructor always sets kind 4.
     */
    public SignInActions(p1.t0_2 mutableState, ok.x_2 coroutineScope, MainViewModel viewModel, p1.t0_2 mutableState2) {
        this.kind = 4;
        this.providerState = mutableState;
        this.scope = coroutineScope;
        this.viewModel = viewModel;
        this.errorState = mutableState2;
    }
}
