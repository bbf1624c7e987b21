/*
 * Serves as a no-argument navigation callback. Kind 0 passes a fixed route string to the captured
 * navigate function, and any other kind passes PhotoRange.chosen. It returns Unit.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.photos.PhotoRange;

public final class NavigateAction implements Function0 {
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
