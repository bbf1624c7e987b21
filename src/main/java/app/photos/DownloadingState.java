/*
 * Sync status holding a percent. Equality and hashCode both use percent alone.
 * SyncStatus.hasProgress has no branch for this type, so it always reports false here.
 */
package app.photos;

import app.model2.StringUtils;

public final class DownloadingState extends SyncStatus {
    public final int percent;

    public DownloadingState(int percent) {
        this.percent = percent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DownloadingState)) return false;
        return this.percent == ((DownloadingState) other).percent;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.percent);
    }

    @Override
    public final String toString() {
        return StringUtils.surround(this.percent, "Downloading(percent=", ")");
    }
}
