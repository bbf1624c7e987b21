/*
 * Callback that launches a SuspendTaskRunner coroutine in the captured scope. Kind 0 launches one
 * on every call for a photo and a suspend function, and shares the three state holders with it.
 * Kind 1 acts only while nameState holds null: it stores the link's id there, clears textState,
 * then launches a runner with the view model, the link and the states. Because nameState stays
 * non-null after that, further calls do nothing until something else sets it back to null.
 */
package app.ui2;

import app.core.MainViewModel;
import app.model2.FamilyLibraryPhoto;
import app.model2.ShareLink;
import app.model2.SuspendTaskRunner;

public final class ScopedLaunch implements kotlin.jvm.functions.Function0 {
    /**
     * 0 comes from the photo constructor and 1 from the share-link constructor; invoke treats any
     * non-zero value like 1.
     */
    public final int kind;

    /**
     * source and target hold different types per kind: photo and suspend function for 0, link and
     * view model for 1. invoke casts them to match its kind, so the constructor decides which
     * casts succeed.
     */
    public final Object source;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState nameState;
    public final androidx.compose.runtime.MutableState textState;
    public final Object target;
    public final androidx.compose.runtime.MutableState errorState;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The photo branch passes the states in the order name, text, error, with final
                // argument 22; the link branch below uses another order and 27.
                SuspendTaskRunner suspendTaskRunner = new SuspendTaskRunner((FamilyLibraryPhoto) this.source, (kotlin.jvm.functions.Function2) this.target, this.nameState, this.textState, this.errorState, null, 22);
                // launch with an empty context and default start schedules the runner on the scope
                // and returns without waiting for it.
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) suspendTaskRunner);
                return kotlin.Unit.INSTANCE;
            default:
                MainViewModel mainViewModel = (MainViewModel) this.target;
                ShareLink link = (ShareLink) this.source;
                androidx.compose.runtime.MutableState str = this.nameState;
                // Guard against duplicate launches: a non-null value means a request is already
                // recorded. Example: the first call stores the link id and launches, and a second
                // call before a reset does nothing.
                if ((String) str.getValue() == null) {
                    str.setValue(link.getId());
                    androidx.compose.runtime.MutableState value = this.textState;
                    value.setValue(null);
                    // The states go in the order error, text, name here, the reverse of the photo
                    // branch.
                    SuspendTaskRunner suspendTaskRunner2 = new SuspendTaskRunner(mainViewModel, link, this.errorState, value, str, null, 27);
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) suspendTaskRunner2);
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    public ScopedLaunch(ShareLink shareLink, kotlinx.coroutines.CoroutineScope coroutineScope, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, MainViewModel mainViewModel, androidx.compose.runtime.MutableState mutableState3) {
        this.kind = 1;
        this.source = shareLink;
        this.scope = coroutineScope;
        this.nameState = mutableState;
        this.textState = mutableState2;
        this.target = mainViewModel;
        this.errorState = mutableState3;
    }

    public ScopedLaunch(kotlinx.coroutines.CoroutineScope coroutineScope, FamilyLibraryPhoto familyLibraryPhoto, kotlin.jvm.functions.Function2 suspendFunction2, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3) {
        this.kind = 0;
        this.scope = coroutineScope;
        this.source = familyLibraryPhoto;
        this.target = suspendFunction2;
        this.nameState = mutableState;
        this.textState = mutableState2;
        this.errorState = mutableState3;
    }
}
