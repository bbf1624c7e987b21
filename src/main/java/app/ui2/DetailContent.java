/*
 * Acts as a composable lambda that draws SidebarKt2.unreadCountBadge for the captured index and
 * modifier, passing the stored changed flags with the lowest bit set.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import app.compose.ComposeUtils;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.ui.Modifier;

public final class DetailContent implements Function2 {
    public final int index;
    public final Modifier item;
    public final int changed;

    public DetailContent(int index, int changed, Modifier item) {
        this.index = index;
        this.item = item;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Number) p2).intValue();
        SidebarKt2.unreadCountBadge(this.index, ComposeUtils.updateChangedFlags(this.changed | 1), this.item, (Composer) p1);
        return Unit.INSTANCE;
    }
}
