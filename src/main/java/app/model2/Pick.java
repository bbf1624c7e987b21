/*
 * Gadgets value wrapping one list. Two Picks are equal when their lists hold equal elements in the
 * same order, and the hash is the list's hash.
 */
package app.model2;

import java.util.ArrayList;

public final class Pick implements Gadgets {
    public final ArrayList gadgets;

    public Pick(ArrayList gadgets) {
        this.gadgets = gadgets;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Pick) && this.gadgets.equals(((Pick) obj).gadgets);
        }
        return true;
    }

    public final int hashCode() {
        return this.gadgets.hashCode();
    }

    public final String toString() {
        return "Pick(gadgets=" + this.gadgets + ")";
    }
}
