/*
 * Captures every argument of FamilyMapKt.MemberListItem, including the member location, a time, a
 * tag map, a start and end instant, two booleans and two callbacks. On invoke it replays them with
 * the supplied composer.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import app.model2.FamilyMemberLocation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.time.Instant;
import java.util.Map;

public final class InstantRangeContent implements Function2 {
    public final FamilyMemberLocation state;
    public final long timeMillis;
    public final Map tags;
    public final Instant start;
    public final Instant end;
    public final boolean enabled;
    public final boolean visible;
    public final Function0 onClick;
    public final Function1 onSelect;

    /**
     * The trailing int is not stored anywhere.
     */
    public InstantRangeContent(FamilyMemberLocation familyMemberLocation, long timeMillis, Map tags, Instant instant, Instant instant2, boolean z, boolean z2, Function0 action, Function1 function1, int i) {
        this.state = familyMemberLocation;
        this.timeMillis = timeMillis;
        this.tags = tags;
        this.start = instant;
        this.end = instant2;
        this.enabled = z;
        this.visible = z2;
        this.onClick = action;
        this.onSelect = function1;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        Composer composer2 = (Composer) composer;
        ((Integer) obj).getClass();
        FamilyMapKt.MemberListItem(this.state, this.timeMillis, this.tags, this.start, this.end, this.enabled, this.visible, this.onClick, this.onSelect, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
