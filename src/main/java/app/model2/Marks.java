/*
 * An immutable snapshot of four counts (mainChat, gadgets, conversations, otherSpaces), two
 * LinkedHashMaps (spaces and sessions), and an otherSpacesNew flag. equals compares all seven
 * fields, and hashCode folds them in the same order, so the two stay consistent.
 */
package app.model2;

import java.util.LinkedHashMap;

public final class Marks {
    public final int conversations;
    public final int gadgets;
    public final int mainChat;
    public final int otherSpaces;
    public final boolean otherSpacesNew;
    public final LinkedHashMap sessions;
    public final LinkedHashMap spaces;

    /**
     * The ints are taken in the order mainChat, gadgets, conversations, otherSpaces, so mixing up
     * two counts still compiles. The maps come next, then the flag.
     */
    public Marks(int i, int i2, int i3, int i4, LinkedHashMap linkedHashMap, LinkedHashMap linkedHashMap2, boolean z) {
        this.mainChat = i;
        this.gadgets = i2;
        this.conversations = i3;
        this.otherSpaces = i4;
        // Both maps are kept by reference, so changing them afterwards changes this object's
        // equals and hashCode.
        this.spaces = linkedHashMap;
        this.sessions = linkedHashMap2;
        this.otherSpacesNew = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Marks)) {
            return false;
        }
        Marks marks = (Marks) obj;
        // Map equality compares entries and ignores insertion order.
        return this.mainChat == marks.mainChat && this.gadgets == marks.gadgets && this.conversations == marks.conversations && this.otherSpaces == marks.otherSpaces && this.spaces.equals(marks.spaces) && this.sessions.equals(marks.sessions) && this.otherSpacesNew == marks.otherSpacesNew;
    }

    @Override
    public final int hashCode() {
        // The fields are folded with multiplier 31 in the order mainChat, gadgets, conversations,
        // otherSpaces, spaces, sessions, otherSpacesNew, so the flag is added last without a
        // multiplier.
        return Boolean.hashCode(this.otherSpacesNew) + ((this.sessions.hashCode() + ((this.spaces.hashCode() + (((((Integer.hashCode(this.mainChat) * 31) + Integer.hashCode(this.gadgets)) * 31 + Integer.hashCode(this.conversations)) * 31) + Integer.hashCode(this.otherSpaces)) * 31) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sbS = new StringBuilder("Marks(mainChat=");
        sbS.append(this.mainChat);
        sbS.append(", gadgets=");
        sbS.append(this.gadgets);
        sbS.append(", conversations=");
        sbS.append(this.conversations);
        sbS.append(", otherSpaces=");
        sbS.append(this.otherSpaces);
        sbS.append(", spaces=");
        sbS.append(this.spaces);
        sbS.append(", sessions=");
        sbS.append(this.sessions);
        sbS.append(", otherSpacesNew=");
        sbS.append(this.otherSpacesNew);
        sbS.append(")");
        return sbS.toString();
    }
}
