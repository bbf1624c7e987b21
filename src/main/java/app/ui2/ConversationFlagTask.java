/*
 * Kind 0 pushes the captured enabled value into the shared SharedUiState.enabledState, writing
 * only when it differs. Any other kind creates and returns a new MutableState seeded with that
 * value.
 */
package app.ui2;

import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConversationFlagTask implements Function0 {
        public final int kind;
        public final boolean enabled;

        public ConversationFlagTask(boolean enabled, int kind) {
            this.kind = kind;
            this.enabled = enabled;
        }

        @Override
        public final Object invoke() {
        switch (kind) {
            case 0: {
                    MutableState state = SharedUiState.enabledState;
                    // Unboxing throws if the shared state holds null.
                    boolean current = (Boolean) state.getValue();
                    // An equal value skips the write. For example, stored true and enabled true
                    // leaves the state untouched.
                    if (current != enabled) {
                        state.setValue(enabled);
                    }
                    return Unit.INSTANCE;
                }
            default: {
                    return SnapshotStateKt.mutableStateOf(enabled, SnapshotStateKt.structuralEqualityPolicy());
                }
        }
    }
    }
