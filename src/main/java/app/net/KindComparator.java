/*
 * A Comparator whose ordering is picked by the kind fixed at construction: natural Comparable
 * order, the first int of int arrays, StoredDictation newest first, SegmentText by segmentIndex,
 * or Map.Entry by Integer key. Objects of the wrong type fail with ClassCastException.
 */
package app.net;

import java.util.Comparator;
import java.util.Map;

import app.data.SegmentText;
import app.data.StoredDictation;

import kotlin.comparisons.ComparisonsKt;

public final class KindComparator implements Comparator {
    public final int kind;

    /**
     * kind is not checked here; an unhandled value only throws once compare is called.
     */
    public KindComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 2:
                return ((Comparable) obj).compareTo((Comparable) obj2);
            case 3:
                return ((int[]) obj)[0] - ((int[]) obj2)[0];
            case 4:
                // Arguments are swapped, so a timestamp of 200 sorts before 100 and newer
                // dictations come first.
                return Long.valueOf(((StoredDictation) obj2).getTimestamp()).compareTo(((StoredDictation) obj).getTimestamp());
            case 5:
                return Integer.valueOf(((SegmentText) obj).segmentIndex).compareTo(((SegmentText) obj2).segmentIndex);
            case 15:
                // compareValues orders a null key before any non-null key; kinds 15 and 16 behave
                // identically.
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 16:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            default:
                // The other kinds (0, 1, 6 to 14, 17, 18 and the default) are in KindComparator.2.java.
                throw new IllegalArgumentException("KindComparator kind " + this.kind);
        }
    }
}
