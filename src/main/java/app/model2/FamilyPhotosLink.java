/*
 * Value holder wrapping a list of ids, with equality, hash and text form all taken from that list
 * alone.
 */
package app.model2;

import java.util.ArrayList;

public final class FamilyPhotosLink {
    public static final FamilyPhotosLinkCompanion Companion = new FamilyPhotosLinkCompanion();
    public final ArrayList ids;

    public FamilyPhotosLink(ArrayList arrayList) {
        // The list is stored as given, not copied, so later changes the caller makes to it show
        // through here.
        this.ids = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FamilyPhotosLink) {
                // Two links are equal when their lists hold equal elements in the same order.
                if (this.ids.equals(((FamilyPhotosLink) obj).ids)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.ids.hashCode();
    }

    public final String toString() {
        return "FamilyPhotosLink(ids=" + this.ids + ")";
    }
}
