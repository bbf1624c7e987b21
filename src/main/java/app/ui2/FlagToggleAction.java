/*
 * Negates a boolean read from a Compose MutableState and pushes the result into a ViewerSession.
 * The value goes first to the session's loadingState flow, then, when a connection exists, to that
 * AudioCallSession's playbackActive field. The MutableState itself is only read here, never
 * written. The mode field picks a branch, but both branches run the same steps.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagToggleAction implements Function0 {
    public final int mode;
    public final ViewerSession owner;
    public final MutableState state;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ViewerSession viewerSession = this.owner;
                // The state must hold a non-null Boolean, or the cast or unboxing throws. For
                // example, a state of true writes false to both the flow and playbackActive.
                boolean booleanValue = true ^ ((Boolean) this.state.getValue()).booleanValue();
                MutableStateFlow stateFlow2 = viewerSession.loadingState;
                Boolean valueOf = Boolean.valueOf(booleanValue);
                stateFlow2.getClass();
                // The flow gets the new value before the connection is touched, so the flow
                // updates even when there is no connection.
                stateFlow2.update(null, valueOf);
                AudioCallSession audioCallSession = viewerSession.connection;
                // With a null connection only the flow changes, and no AudioCallSession field is
                // written.
                if (audioCallSession != null) {
                    audioCallSession.playbackActive = booleanValue;
                }
                return Unit.INSTANCE;
            default:
                ViewerSession viewerSession2 = this.owner;
                boolean booleanValue2 = true ^ ((Boolean) this.state.getValue()).booleanValue();
                MutableStateFlow stateFlow22 = viewerSession2.loadingState;
                Boolean valueOf2 = Boolean.valueOf(booleanValue2);
                stateFlow22.getClass();
                stateFlow22.update(null, valueOf2);
                AudioCallSession audioCallSession2 = viewerSession2.connection;
                if (audioCallSession2 != null) {
                    audioCallSession2.playbackActive = booleanValue2;
                }
                return Unit.INSTANCE;
        }
    }

    public FlagToggleAction(ViewerSession viewerSession, MutableState mutableState, int i) {
        this.mode = i;
        this.owner = viewerSession;
        this.state = mutableState;
    }
}
