package app.ui2;

import app.model2.Entry;
import java.time.Instant;

/**
 * This calls entryRow again with the stored arguments. unusedFlags and object1 are ignored, and
 * the flags always come from P(1).
 */
public final class EntryRowRestart implements dk.e_2 {
    public final Entry entry;
    public final long itemId;
    public final boolean selected;
    public final boolean expanded;
    public final Instant timestamp;

    public EntryRowRestart(Entry entry, long itemId, boolean selected, boolean expanded, Instant timestamp,
            int unusedFlags) {
        this.entry = entry;
        this.itemId = itemId;
        this.selected = selected;
        this.expanded = expanded;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
        int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        ScreenComponentsKt.entryRow(entry, itemId, this.selected, expanded, timestamp, composer, updatedFlags);
        return pj.b0_2.a;
    }
}
