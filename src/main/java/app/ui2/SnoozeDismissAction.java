/*
 * A card action that first sets visibleState to false and then passes the card and a fixed word to
 * the two-argument callback. Kind 0 sends "snooze", and any other kind sends "dismiss".
 */
package app.ui2;

import androidx.compose.runtime.MutableState;

import app.model2.BriefCard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Hides the card and reports "snooze" (kind 0) or "dismiss" for it.
public final class SnoozeDismissAction
        implements Function0 {

    public final int kind;

    public final Function2 callback;

    /**
     * The BriefCard that the callback receives as its first argument.
     */
    public final BriefCard notificationId;

    public final MutableState visibleState;

    public SnoozeDismissAction(Function2 onAction,
                               BriefCard notificationId,
                               MutableState visibleState, int kind) {
        this.kind = kind;
        this.callback = onAction;
        this.notificationId = notificationId;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Hiding happens before the callback, so the card is already hidden even if the
                // callback throws.
                visibleState.setValue(Boolean.FALSE);
                callback.invoke(notificationId, "snooze");
                break;
            }
            default: {
                visibleState.setValue(Boolean.FALSE);
                callback.invoke(notificationId, "dismiss");
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
