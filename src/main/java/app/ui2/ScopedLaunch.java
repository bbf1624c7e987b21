package app.ui2;

import app.core.MainViewModel;
import app.model2.FamilyLibraryPhoto;
import app.model2.ShareLink;
import app.model2.SuspendTaskRunner;

/**
 * Kind 0 launches the photo task and kind 1 opens a share link. The constructors store different
 * types in `source` and `target`, so the casts must match `kind`.
 */
public final class ScopedLaunch implements dk.a_2 {
    public final int kind;

    public final Object source;
    public final ok.x_2 scope;
    public final p1.t0_2 nameState;
    public final p1.t0_2 textState;
    public final Object target;
    public final p1.t0_2 errorState;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SuspendTaskRunner suspendTaskRunner = new SuspendTaskRunner((FamilyLibraryPhoto) this.source, (dk.e_2) this.target, this.nameState, this.textState, this.errorState, null, 22);
                ok.z.z(this.scope, null, null, suspendTaskRunner, 3);
                return pj.b0_2.a;
            default:
                MainViewModel mainViewModel = (MainViewModel) this.target;
                ShareLink link = (ShareLink) this.source;
                p1.t0_2 str = this.nameState;
                // `nameState` works as an in-progress guard: while it holds a link id, further
                // calls do nothing. It is set before the launch, so a second call in the meantime
                // is ignored, and `textState` is cleared before the task starts.
                if ((String) str.getValue() == null) {
                    str.setValue(link.id);
                    p1.t0_2 value = this.textState;
                    value.setValue(null);
                    SuspendTaskRunner suspendTaskRunner2 = new SuspendTaskRunner(mainViewModel, link, this.errorState, value, str, null, 27);
                    ok.z.z(this.scope, null, null, suspendTaskRunner2, 3);
                }
                return pj.b0_2.a;
        }
    }

    public ScopedLaunch(ShareLink shareLink, ok.x_2 coroutineScope, p1.t0_2 mutableState, p1.t0_2 mutableState2, MainViewModel mainViewModel, p1.t0_2 mutableState3) {
        this.kind = 1;
        this.source = shareLink;
        this.scope = coroutineScope;
        this.nameState = mutableState;
        this.textState = mutableState2;
        this.target = mainViewModel;
        this.errorState = mutableState3;
    }

    public ScopedLaunch(ok.x_2 coroutineScope, FamilyLibraryPhoto familyLibraryPhoto, dk.e_2 suspendFunction2, p1.t0_2 mutableState, p1.t0_2 mutableState2, p1.t0_2 mutableState3) {
        this.kind = 0;
        this.scope = coroutineScope;
        this.source = familyLibraryPhoto;
        this.target = suspendFunction2;
        this.nameState = mutableState;
        this.textState = mutableState2;
        this.errorState = mutableState3;
    }
}
