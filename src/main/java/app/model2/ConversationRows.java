/*
 * Immutable holder of three lists, listed, local and held, with component-wise equality. Only
 * local is declared as an ArrayList and has a getter.
 */
package app.model2;

import java.util.ArrayList;
import java.util.List;

public final class ConversationRows {

    public final List listed;
    public final ArrayList local;
    public final List held;

    public ConversationRows(List list, ArrayList arrayList, List list2) {
        this.listed = list;
        this.local = arrayList;
        this.held = list2;
    }

    public final List getLocal() {
        return this.local;
    }

    /**
     * All three lists are dereferenced here and in hashCode, so null fields throw there, while
     * toString simply prints null.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ConversationRows) {
                ConversationRows conversationRows = (ConversationRows) obj;
                if (this.listed.equals(conversationRows.listed) && this.local.equals(conversationRows.local) && this.held.equals(conversationRows.held)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the three hashes in order with factor 31. For example, listed 1, local 2 and held
        // 3 give (1*31 + 2)*31 + 3 = 1026.
        return this.held.hashCode() + ((this.local.hashCode() + (this.listed.hashCode() * 31)) * 31);
    }

    public final String toString() {
        // Produces text such as ConversationRows(listed=[a], local=[], held=[]) from each list's
        // own toString.
        StringBuilder builder = new StringBuilder("ConversationRows(listed=");
        builder.append(this.listed);
        builder.append(", local=");
        builder.append(this.local);
        builder.append(", held=");
        builder.append(this.held);
        builder.append(")");
        return builder.toString();
    }
}
