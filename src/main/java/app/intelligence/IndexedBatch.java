/*
 * Immutable pairing of a slice number with its list of items, compared on both.
 */
package app.intelligence;

import java.util.ArrayList;

public final class IndexedBatch {
    public final int slice;
    public final ArrayList items;

    public IndexedBatch(int slice, ArrayList items) {
        this.slice = slice;
        this.items = items;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            return (o instanceof IndexedBatch) && this.slice == ((IndexedBatch)o).slice && this.items.equals(((IndexedBatch)o).items);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Batches with the same slice and equal item lists produce the same items hash plus 31
        // times the slice hash.
        return this.items.hashCode() + (Integer.hashCode(this.slice) * 31);
    }

    @Override
    public String toString() {
        return "IndexedBatch(slice=" + this.slice + ", items=" + this.items + ")";
    }
}
