package app.ui2;

import app.model2.BriefCard;

// Hides the card and reports "snooze" (kind 0) or "dismiss" for it.
public final class SnoozeDismissAction
        implements dk.a_2 {

    public final int kind;

    public final dk.e_2 callback;

    public final BriefCard notificationId;

    public final p1.t0_2 visibleState;

    public SnoozeDismissAction(dk.e_2 onAction,
                               BriefCard notificationId,
                               p1.t0_2 visibleState, int kind) {
        this.kind = kind;
        this.callback = onAction;
        this.notificationId = notificationId;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        // Visibility is cleared before the callback runs, so the card is hidden even if the
        // callback throws. Kind 0 sends "snooze"; any other kind sends "dismiss".
        switch (kind) {
            case 0: {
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
        return pj.b0_2.a;
    }
}
