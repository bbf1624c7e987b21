/*
 * Each call copies the text of the captured SavedAccountDeletion's input into the captured
 * MutableState, replacing its value, and returns Unit. The text is read at call time, not at
 * construction, so later edits are picked up.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import app.core.SavedAccountDeletion;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConversationTextSync implements Function0 {
        public final int kind;
        public final SavedAccountDeletion deletion;
        public final MutableState state;

        public ConversationTextSync(SavedAccountDeletion currentState, MutableState state, int kind) {
            this.kind = kind;
            this.deletion = currentState;
            this.state = state;
        }

        @Override
        public final Object invoke() {
        switch (kind) {
            case 0: {
                    // A null text is stored as null; nothing is checked before the write.
                    String updated = deletion.input.text;
                    state.setValue(updated);
                    break;
                }
            default: {
                    String updated = deletion.input.text;
                    state.setValue(updated);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
    }
