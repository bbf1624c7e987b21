/*
 * An immutable pair of a list index and a scroll offset, compared by value, so two anchors with
 * the same numbers are equal.
 */
package app.ui2;

import app.model2.StringUtils;

public final class ChatDayScrollAnchor {
    public final int index;
    public final int scrollOffset;

    public ChatDayScrollAnchor(int index, int scrollOffset) {
        this.index = index;
        this.scrollOffset = scrollOffset;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatDayScrollAnchor)) {
            return false;
        }
        ChatDayScrollAnchor chatDayScrollAnchor = (ChatDayScrollAnchor) obj;
        return this.index == chatDayScrollAnchor.index && this.scrollOffset == chatDayScrollAnchor.scrollOffset;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so the hash is 31 * index + scrollOffset. For
        // example, index 2 with offset 5 gives 67. Equal anchors therefore always hash alike,
        // which matches equals.
        return Integer.hashCode(this.scrollOffset) + (Integer.hashCode(this.index) * 31);
    }

    @Override
    public final String toString() {
        return StringUtils.format(this.index, "ChatDayScrollAnchor(index=", ", scrollOffset=", this.scrollOffset, ")");
    }
}
