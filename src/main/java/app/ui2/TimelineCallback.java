package app.ui2;

import app.model2.FamilyMemberLocation;
import java.time.Instant;
import java.util.Map;

// Recomposition entry that calls FamilyMapKt.MemberDetailCard again with the
// captured arguments.
public final class TimelineCallback
        implements dk.e_2 {

    public final FamilyMemberLocation entry;

    public final long durationMillis;

    public final Map metadata;

    public final Instant start;

    public final Instant end;

    public final dk.a_2 onClose;

    public TimelineCallback(
            FamilyMemberLocation entry,
            long durationMillis,
            Map metadata,
            Instant start,
            Instant end,
            dk.a_2 onClose,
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
        p1.p_2 c = (p1.p_2) compartment;
        ((Integer) $changed).intValue();

        // The flags are always p1.q_2.P(1), whatever changed value arrives.
        int flags = p1.q_2.P(
                1);
        // start and end are both Instants, so their order here must match MemberDetailCard's
        // parameters; a swap still compiles.
        FamilyMapKt.MemberDetailCard(
                this.entry, this.durationMillis,
                this.metadata, this.start,
                this.end, this.onClose, c,
                flags);
        return pj.b0_2.a;
    }
}
