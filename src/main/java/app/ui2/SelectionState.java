/*
 * Mutable holder that pairs a given set of items with an empty insertion-ordered selection set, an
 * insertion-ordered lookup map and an unset title.
 */
package app.ui2;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SelectionState {
    public final Set items;
    public final LinkedHashSet selected;
    public final LinkedHashMap lookup;
    public String title;

    public SelectionState(Set set) {
        this.items = set;
        this.selected = new LinkedHashSet();
        this.lookup = new LinkedHashMap();
    }
}
