/*
 * Click action holding one connector and a MutableState; invoking it overwrites the state's value
 * with that connector and returns Unit, whichever kind was given.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import app.model2.Connector;
import kotlin.jvm.functions.Function0;
import java.util.LinkedHashMap;
import kotlin.Unit;

// Stores the captured connector in the state; both kinds do the same.

public final class SetStateAction implements Function0 {

    public final Connector value;
    public final MutableState state;
    public final int kind;

    public SetStateAction(Connector value, MutableState state, int kind) {
        super();
        this.kind = kind;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Repeated invocations write the same object again; a null connector is stored as
                // null.
                state.setValue(value);
                return Unit.INSTANCE;
            }
            default: {
                state.setValue(value);
                return Unit.INSTANCE;
            }
        }
    }
}
