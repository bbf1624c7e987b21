/*
 * Calls SidebarKt2.submitSearch with a FocusManager, a Function1 and a fixed string chosen by
 * mode. Mode 0 passes "chat", 1 "gadgets", 2 "memories", 3 "settings", and any other value
 * "spaces".
 */
package app.ui2;

import androidx.compose.ui.focus.FocusManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NavigateTabAction implements Function0 {
    public final int mode;
    public final FocusManager navigator;
    public final Function1 onNavigate;

    /**
     * The int is the mode, and any value outside 0 to 3, negatives included, falls to the "spaces"
     * branch.
     */
    public NavigateTabAction(FocusManager focusManager, Function1 function1, int i) {
        this.mode = i;
        this.navigator = focusManager;
        this.onNavigate = function1;
    }

    @Override
    public final Object invoke() {
        // Every branch passes the same two stored objects, and only the string differs.
        switch (this.mode) {
            case 0:
                SidebarKt2.submitSearch(this.navigator, this.onNavigate, "chat");
                return Unit.INSTANCE;
            case 1:
                SidebarKt2.submitSearch(this.navigator, this.onNavigate, "gadgets");
                return Unit.INSTANCE;
            case 2:
                SidebarKt2.submitSearch(this.navigator, this.onNavigate, "memories");
                return Unit.INSTANCE;
            case 3:
                SidebarKt2.submitSearch(this.navigator, this.onNavigate, "settings");
                return Unit.INSTANCE;
            default:
                SidebarKt2.submitSearch(this.navigator, this.onNavigate, "spaces");
                return Unit.INSTANCE;
        }
    }
}
