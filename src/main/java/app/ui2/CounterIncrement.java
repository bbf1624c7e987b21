package app.ui2;

import app.compose.IntState;
import app.functions.Action;
import app.lang.Unit;

/**
 * Action that adds one to the shared counter. Kinds 0 to 3 and every unlisted kind do the same
 * increment.
 */
public final class CounterIncrement implements Action {

    public final int kind;

    public final IntState counter;

    public CounterIncrement(final IntState counter, final int kind) {
        this.kind = kind;
        this.counter = counter;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default : {
                final IntState counter = this.counter;
                // This is plain int addition, so after Integer.MAX_VALUE the next increment wraps
                // to Integer.MIN_VALUE.
                counter.setIntValue(counter.getIntValue() + 1);
                break;
            }
            case 0 : {
                final IntState counter2 = this.counter;
                counter2.setIntValue(counter2.getIntValue() + 1);
                break;
            }
            case 3 : {
                final IntState counter3 = this.counter;
                counter3.setIntValue(counter3.getIntValue() + 1);
                break;
            }
            case 1 : {
                final IntState counter4 = this.counter;
                counter4.setIntValue(counter4.getIntValue() + 1);
                break;
            }
            case 2 : {
                final IntState counter5 = this.counter;
                counter5.setIntValue(counter5.getIntValue() + 1);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
