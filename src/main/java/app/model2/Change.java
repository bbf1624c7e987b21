/*
 * Value holder pairing a queue list with a remove list. Two instances are equal when both lists
 * match element by element.
 */
package app.model2;

import java.util.ArrayList;
import java.util.List;

public final class Change {

    public final ArrayList queue;
    public final List remove;

    public Change(ArrayList arrayList, List list) {
        this.queue = arrayList;
        this.remove = list;
    }

    /**
     * Both fields are dereferenced here and in hashCode, so a Change built with a null list throws
     * when compared or hashed.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Change) {
                Change change = (Change) obj;
                if (this.queue.equals(change.queue) && this.remove.equals(change.remove)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Hash is 31 times the queue hash plus the remove hash, matching the field order used by
        // equals.
        return this.remove.hashCode() + (this.queue.hashCode() * 31);
    }

    public final String toString() {
        return "Change(queue=" + this.queue + ", remove=" + this.remove + ")";
    }
}
