/*
 * Captures a member location, a duration, a metadata map, start and end instants and a close
 * handler, so that FamilyMapKt.MemberDetailCard can be called again with them. invoke discards its
 * changed argument.
 */
package app.ui2;

import app.model2.FamilyMemberLocation;
import java.time.Instant;
import java.util.Map;

// Recomposition entry that calls FamilyMapKt.MemberDetailCard again with the
// captured arguments.
public final class TimelineCallback
        implements kotlin.jvm.functions.Function2 {

    public final FamilyMemberLocation entry;

    public final long durationMillis;

    /**
     * A raw Map, so no key or value types are checked on the way through.
     */
    public final Map metadata;

    /**
     * Passed through unchanged, and no ordering between start and end is checked here.
     */
    public final Instant start;

    public final Instant end;

    public final kotlin.jvm.functions.Function0 onClose;

    public TimelineCallback(
            FamilyMemberLocation entry,
            long durationMillis,
            Map metadata,
            Instant start,
            Instant end,
            kotlin.jvm.functions.Function0 onClose,
            int mask) {
        this.entry = entry;
        this.durationMillis = durationMillis;
        this.metadata = metadata;
        this.start = start;
        this.end = end;
        this.onClose = onClose;
    }

    @Override
    public final Object invoke(Object compartment, Object $changed) {
        androidx.compose.runtime.Composer c = (androidx.compose.runtime.Composer) compartment;
        ((Integer) $changed).intValue();

        // The flags are always androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1), whatever changed value arrives.
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(
                1);
        // The six captured values are passed in constructor order, followed by the composer and
        // the computed flags.
        FamilyMapKt.MemberDetailCard(
                this.entry, this.durationMillis,
                this.metadata, this.start,
                this.end, this.onClose, c,
                flags);
        return kotlin.Unit.INSTANCE;
    }
}
