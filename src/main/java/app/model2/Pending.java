/*
 * Value holder pairing an upload list with a done list. Two instances are equal when both lists
 * are equal element by element.
 */
package app.model2;

import java.util.ArrayList;

public final class Pending {

    public final ArrayList upload;
    public final ArrayList done;

    public Pending(ArrayList arrayList, ArrayList arrayList2) {
        this.upload = arrayList;
        this.done = arrayList2;
    }

    /**
     * Both lists are dereferenced here and in hashCode, so null fields throw when the object is
     * compared or hashed.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Pending) {
                Pending pending = (Pending) obj;
                if (this.upload.equals(pending.upload) && this.done.equals(pending.done)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Hash is 31 times the upload hash plus the done hash. For example, upload 2 and done 5
        // give 67.
        return this.done.hashCode() + (this.upload.hashCode() * 31);
    }

    public final String toString() {
        return "Pending(upload=" + this.upload + ", done=" + this.done + ")";
    }
}
