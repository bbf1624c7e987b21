/*
 * Submits the text held in a MutableState. invoke reads it, clears the state to an empty string,
 * and launches a RecordingFetchCoroutine with the repository and that text on the captured scope
 * through ok.z.z. caseIndex only changes the coroutine's final argument: 1 for case 0 and 0
 * otherwise.
 */
package app.ui2;

import app.core.ChatRepository;

public final class SubmitInputLambda implements kotlin.jvm.functions.Function0 {
    public final int caseIndex;
    public final ok.x_2 scope;
    public final androidx.compose.runtime.MutableState state;
    public final ChatRepository repository;

    public SubmitInputLambda(ok.x_2 scope, androidx.compose.runtime.MutableState state, ChatRepository repository, int i) {
        this.caseIndex = i;
        this.scope = scope;
        this.state = state;
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                String text = (String) state.getValue();
                // The state is cleared before the launch, and the coroutine gets the text read
                // just before, so later edits to the field do not reach it.
                state.setValue("");
                RecordingFetchCoroutine block = new RecordingFetchCoroutine(repository, text, null, 1);
                ok.z.z(scope, null, null, block, 3);
                break;
            default:
                String text2 = (String) state.getValue();
                state.setValue("");
                RecordingFetchCoroutine block2 = new RecordingFetchCoroutine(repository, text2, null, 0);
                ok.z.z(scope, null, null, block2, 3);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
