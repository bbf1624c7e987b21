package app.ui2;

import app.functions.Action;
import app.functions.Function1;
import app.lang.Unit;
import app.photos.PhotoRange;

/**
 * Kind 0 goes to the fixed route "vault/new". Other kinds pass PhotoRange.chosen as read at click
 * time, not at construction.
 */
public final class NavigateAction implements Action {
    public final int kind;

    public NavigateAction(Function1 navigate, int kind) {
        this.kind = kind;
        this.navigate = navigate;
    }
    public final Function1 navigate;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.navigate.invoke("vault/new");
                break;
            default:
                this.navigate.invoke(PhotoRange.chosen);
                break;
        }
        return Unit.INSTANCE;
    }
}
