/*
 * Orders strings longest first: compare("abc", "a") computes 1 compareTo 3, which is -1, so "abc"
 * sorts ahead; equal lengths give 0.
 */
package app.ui2;

import java.util.Comparator;

public final class LengthComparator implements Comparator {
    public final int compare(Object obj, Object obj2) {
        return Integer.valueOf(((String) obj2).length()).compareTo(Integer.valueOf(((String) obj).length()));
    }
}
