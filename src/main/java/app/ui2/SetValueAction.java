/*
 * Bound at construction to one String and one MutableState. Each call to invoke writes that same
 * value again, so running the action twice leaves the same state as running it once.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import app.model2.EchoSpeakerReview;

/**
 * Writes the captured text into the state; kind 0 instead stores it as the speaker label
 * of the current review and clears both of its lists.
 */
public final class SetValueAction implements Function0 {
    public final int kind;
    public final String value;
    /**
     * Holds an EchoSpeakerReview for kind 0 and a String for the other kinds.
     */
    public final MutableState state;

    public SetValueAction(String value, MutableState state, int kind) {
        this.kind = kind;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // Reads the current review first so its revision carries over. The state must
                    // hold a non-null EchoSpeakerReview, or the cast or copy fails.
                    MutableState state = this.state;
                    EchoSpeakerReview current = (EchoSpeakerReview) state.getValue();
                    EmptyList empty = EmptyList.INSTANCE;
                    // Both lists are replaced with the shared EmptyList instance, so any earlier
                    // entries are dropped.
                    state.setValue(current.copy(current.getRevision(), this.value, empty, empty));
                    break;
                }
            // Kind 1, kind 2 and any other value behave the same.
            case 1:
                {
                    String value = this.value;
                    this.state.setValue(value);
                    break;
                }
            case 2:
                {
                    String value = this.value;
                    this.state.setValue(value);
                    break;
                }
            default:
                {
                    String value = this.value;
                    this.state.setValue(value);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
