/*
 * Click action that ends a loading phase and starts a session coroutine for the captured brief.
 * The state changes happen synchronously on the caller before the launch, so the UI sees loading
 * cleared and done set even before the coroutine runs; the coroutine then receives the session,
 * status and done states.
 */
package app.ui2;

import android.content.Context;
import androidx.compose.runtime.MutableState;
import app.model2.Brief;
import app.sessions.SessionStartSuspend;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Unit;

// Clears the loading flag, sets the done flag and launches SessionStartSuspend in the scope.
// Kind 0 starts the session with its flag set, any other kind without it.
public final class ToggleLoadingAction implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    /**
     * loading and done are set to false and true on every invocation, so each repeated click
     * launches another session without resetting them.
     */
    public final MutableState loading;
    public final MutableState done;
    public final Context context;
    public final Brief brief;
    public final MutableState sessionState;
    public final MutableState statusState;

    public ToggleLoadingAction(CoroutineScope scope, MutableState loading, MutableState done, Context context, Brief brief,
            MutableState sessionState, MutableState statusState, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.loading = loading;
        this.done = done;
        this.context = context;
        this.brief = brief;
        this.sessionState = sessionState;
        this.statusState = statusState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                loading.setValue(Boolean.FALSE);
                done.setValue(Boolean.TRUE);
                SessionStartSuspend start = new SessionStartSuspend(context, brief, true, sessionState, statusState, done, null);
                // EmptyCoroutineContext adds nothing to the scope's context, and
                // CoroutineStart.DEFAULT schedules the body at once; the returned Job is not kept,
                // so only cancelling the scope stops it.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, start);
                break;
            }
            default: {
                loading.setValue(Boolean.FALSE);
                done.setValue(Boolean.TRUE);
                SessionStartSuspend start = new SessionStartSuspend(context, brief, false, sessionState, statusState, done, null);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, start);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
