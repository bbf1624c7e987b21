/*
 * Captures a member location, a trail, a timestamp, an Instant, two booleans and two callbacks,
 * then repeats FamilyMapKt.MemberTodayCard with them each time it is invoked with a composer,
 * returning kotlin.Unit.INSTANCE.
 */
package app.ui2;

import app.model2.FamilyMemberLocation;
import app.model2.FamilyTrail;
import java.time.Instant;

public final class EventLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Holds the FamilyMemberLocation given first to the constructor, and MemberTodayCard receives
     * it as its first argument.
     */
    public final FamilyMemberLocation state;
    public final long timestamp;
    public final FamilyTrail config;
    public final Instant time;
    public final boolean enabled;
    public final boolean active;
    public final kotlin.jvm.functions.Function1 onDone;
    public final kotlin.jvm.functions.Function0 onCancel;

    public EventLambda(FamilyMemberLocation familyMemberLocation, long timestamp, FamilyTrail familyTrail, Instant instant, boolean enabled, boolean active, kotlin.jvm.functions.Function1 onDone, kotlin.jvm.functions.Function0 onCancel, int flags) {
        this.state = familyMemberLocation;
        this.timestamp = timestamp;
        this.config = familyTrail;
        this.time = instant;
        this.enabled = enabled;
        this.active = active;
        this.onDone = onDone;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).intValue();
        // The changed value is always built from the constant 1, whatever changedArg holds;
        // changedArg must still be an Integer, or the unboxing just above throws before
        // MemberTodayCard runs.
        FamilyMapKt.MemberTodayCard(state, timestamp, config, time, enabled, active, onDone, onCancel, (androidx.compose.runtime.Composer) composerArg, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return kotlin.Unit.INSTANCE;
    }
}
