/*
 * Binds a one-argument callback to a BriefCard, giving a no-argument action that passes the card
 * to the callback each time it runs.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.model2.BriefCard;

/**
 * Hands the captured card to the callback; every variant does the same.
 */
public final class InvokeAction implements Function0 {
    public final int kind;
    public final Function1 action;
    public final BriefCard value;

    public InvokeAction(Function1 action, BriefCard value, int kind) {
        // Kind only chooses a switch branch. Any value, including a negative one, still ends in
        // the same call.
        this.kind = kind;
        this.action = action;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    action.invoke(value);
                    break;
                }
            case 1:
                {
                    action.invoke(value);
                    break;
                }
            default:
                {
                    action.invoke(value);
                    break;
                }
        }
        // Returns Unit whatever the callback returns; the callback's result is dropped.
        return Unit.INSTANCE;
    }
}
