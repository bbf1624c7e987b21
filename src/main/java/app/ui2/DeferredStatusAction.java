/*
 * Runs a FlagPersistAction at once or after an event round trip, depending on whether eventKey
 * matches the session profile's currentKey. On a mismatch, it sets loading and clears the error
 * before dispatching. The ChatStep handed to eventDispatcher carries the completion and the
 * loading, error and pending states.
 */
package app.ui2;

import android.content.SharedPreferences;
import app.chat.ChatStep;
import app.core.AppState;

// Stores the flag right away when the event key is already the current one;
// otherwise shows the loading state, clears the error and dispatches the
// event with a callback that finishes the same work.
public final class DeferredStatusAction implements kotlin.jvm.functions.Function0 {

    public final long timestampMillis;

    public final String eventKey;

    public final AppState sessionState;

    public final kotlin.jvm.functions.Function2 eventDispatcher;

    public final SharedPreferences preferences;

    public final String preferenceKey;

    public final kotlin.jvm.functions.Function1 onResult;

    public final androidx.compose.runtime.MutableState loadingFlag;

    public final androidx.compose.runtime.MutableState errorMessage;

    public final androidx.compose.runtime.MutableState pendingAction;

    public DeferredStatusAction(long timestampMillis, String eventKey,
                                AppState sessionState,
                                kotlin.jvm.functions.Function2 eventDispatcher,
                                SharedPreferences preferences,
                                String preferenceKey, kotlin.jvm.functions.Function1 onResult,
                                androidx.compose.runtime.MutableState loadingFlag,
                                androidx.compose.runtime.MutableState errorMessage,
                                androidx.compose.runtime.MutableState pendingAction) {
        this.timestampMillis = timestampMillis;
        this.eventKey = eventKey;
        this.sessionState = sessionState;
        this.eventDispatcher = eventDispatcher;
        this.preferences = preferences;
        this.preferenceKey = preferenceKey;
        this.onResult = onResult;
        this.loadingFlag = loadingFlag;
        this.errorMessage = errorMessage;
        this.pendingAction = pendingAction;
    }

    @Override
    public final Object invoke() {
        // The completion is built before the branch so that both paths share one instance with the
        // same preferences, key, result callback and timestamp.
        FlagPersistAction completion = new FlagPersistAction(this.preferences,
                this.preferenceKey, this.onResult, this.timestampMillis);
        // session.profile is dereferenced without a check, so it must be set when the action runs.
        String key = this.sessionState.profile.currentKey;
        String evt = this.eventKey;
        // With evt on the left, a null currentKey takes the dispatch path, while a null eventKey
        // throws NullPointerException.
        if (evt.equals(key)) {
            completion.invoke();
        } else {
            // Loading and the cleared error are set before the dispatcher is called, so they are
            // in place before any callback can arrive.
            this.loadingFlag.setValue(Boolean.TRUE);
            this.errorMessage.setValue(null);
            ChatStep callback =
                    new ChatStep(
                            completion, this.loadingFlag, this.errorMessage,
                            this.pendingAction, 18);
            // The event key sent is eventKey itself, not the profile's current key.
            this.eventDispatcher.invoke(evt, callback);
        }
        return kotlin.Unit.INSTANCE;
    }
}
