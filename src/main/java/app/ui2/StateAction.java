/*
 * Runs one small action on a single MutableState, picked by variant. It can flip, clear or set a
 * Boolean, read the value, or wrap a stored Function1 in lazy list or grid interval content. It
 * can also call a stored Function0 and return that call's result.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import kotlin.Unit;
import java.util.List;

public final class StateAction implements Function0 {
    public final int variant;
    public final MutableState state;

    public StateAction(int variant, MutableState state) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    MutableState state = this.state;
                    // Unboxing throws if the state holds null or a value that is not a Boolean.
                    state.setValue(!(Boolean) state.getValue());
                    return Unit.INSTANCE;
                }
            case 1:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                return this.state.getValue();
            case 4:
                return new LazyListIntervalContent((Function1) this.state.getValue());
            case 5:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 6:
                return new LazyGridIntervalContent((Function1) this.state.getValue());
            case 7:
                // Returns whatever the stored Function0 returns, not Unit.
                return ((Function0) this.state.getValue()).invoke();
            case 8:
                {
                    MutableState holder = this.state;
                    // Only this variant accepts a null state; it then returns null.
                    return holder != null ? (List) holder.getValue() : null;
                }
            default:
                // The cast throws if the stored value is not a Boolean.
                return (Boolean) this.state.getValue();
        }
    }
}
