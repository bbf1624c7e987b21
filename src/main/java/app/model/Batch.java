/*
 * Wraps a raw list; check casts every element to BatchEntry, throwing ClassCastException on any
 * other element, then returns false.
 */
package app.model;

import java.util.List;

public final class Batch {
    public final List items;

    public Batch(List items) {
        this.items = items;
    }

    public final boolean check() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            BatchEntry e =
                    (BatchEntry) items.get(i);
        }
        return false;
    }
}
