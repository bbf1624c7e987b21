/*
 * Captures every argument of SidebarKt2.sidebarItems so the call can be replayed through invoke
 * with a composer. It passes a fixed updateChangedFlags(196609), not stored flags, and the
 * constructor's last int is dropped.
 */
package app.ui2;

import app.model2.Metric;
import java.util.ArrayList;

public final class ComposeInvokerA implements dk.e_2 {
    /**
     * The same list object is handed to sidebarItems, so changes made to it after construction
     * show at the next invoke.
     */
    public final ArrayList items;
    public final Metric metric;
    public final int selected;
    public final boolean enabled;
    public final float progress;
    public final dk.a_2 onOpen;
    public final dk.a_2 onClose;
    public final dk.c_2 onItem;

    public ComposeInvokerA(ArrayList items, Metric metric, int selected, boolean enabled, float progress, dk.a_2 onOpen, dk.a_2 onClose, dk.c_2 onItem, int ignored) {
        this.items = items;
        this.metric = metric;
        this.selected = selected;
        this.enabled = enabled;
        this.progress = progress;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.onItem = onItem;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) changedObj).getClass();
        SidebarKt2.sidebarItems(this.items, this.metric, this.selected, this.enabled, this.progress, this.onOpen, this.onClose, this.onItem, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(196609));
        return pj.b0_2.a;
    }
}
