/*
 * Compose restart lambda that re-invokes ChatScreenKt.failedDeliveryNotice with the captured
 * delivery and onSelect callback, using the composer passed to each invocation. The kind field
 * selects a switch branch, but case 0 and every other kind run the same call.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.model2.OutgoingDelivery;

public final class ChoiceHandler implements Function2 {

    /**
     * Given by the constructor's caller; no value of it changes what invoke does.
     */
    public final int kind;

    public final OutgoingDelivery scope;
    public final Function0 onSelect;
    public final int index;

    public ChoiceHandler(final OutgoingDelivery scope, final Function0 onSelect, final int index, final int kind) {
        this.kind = kind;
        this.scope = scope;
        this.onSelect = onSelect;
        this.index = index;
    }

    @Override
    public final Object invoke(final Object composerArg, final Object flagsArg) {
        switch (this.kind) {
            default : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final OutgoingDelivery delivery = this.scope;
                final Function0 onSelect = this.onSelect;
                // Setting bit 0 before updateChangedFlags marks the call as forced, as Compose
                // restart lambdas do, so the notice re-runs instead of being skipped; e.g. a
                // stored index of 6 is sent as updateChangedFlags(7).
                final int changed = RecomposeScopeImplKt.updateChangedFlags(this.index | 0x1);
                ChatScreenKt.failedDeliveryNotice(delivery, onSelect, composer, changed);
                break;
            }
            case 0 : {
                final Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).intValue();
                final OutgoingDelivery delivery = this.scope;
                final Function0 onSelect = this.onSelect;
                final int changed = RecomposeScopeImplKt.updateChangedFlags(this.index | 0x1);
                ChatScreenKt.failedDeliveryNotice(delivery, onSelect, composer, changed);
            }
        }
        return Unit.INSTANCE;
    }
}
