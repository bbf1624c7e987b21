/*
 * Sync status holding a count, with equality and hashCode by count alone. UpToDateState(0) reports
 * no progress, while UpToDateState(3) reports progress.
 */
package app.photos;

import app.model2.StringUtils;

public final class UpToDateState extends SyncStatus {
    public final int count;

    public UpToDateState(int count) {
        this.count = count;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UpToDateState)) return false;
        return this.count == ((UpToDateState) other).count;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    @Override
    public final String toString() {
        return StringUtils.surround(this.count, "UpToDate(count=", ")");
    }
}
