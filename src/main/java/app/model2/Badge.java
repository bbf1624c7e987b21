/*
 * PushNotification value holding one app badge count; equality and hashing use that count alone.
 */
package app.model2;

public final class Badge implements PushNotification {
    public final int appBadge;

    public Badge(int appBadge) {
        this.appBadge = appBadge;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Badge)) {
            return false;
        }
        return this.appBadge == ((Badge) other).appBadge;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.appBadge);
    }

    @Override
    public final String toString() {
        // The text is built by StringUtils.wrap from the count, the field prefix and a closing
        // parenthesis.
        return StringUtils.wrap(this.appBadge, "Badge(appBadge=", ")");
    }
}
