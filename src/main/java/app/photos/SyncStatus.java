/*
 * Base of the sync states. hasProgress is true only for a Reading whose done is above 0, or for a
 * Paused, Unfinished or UpToDate state whose count is above 0.
 */
package app.photos;

public abstract class SyncStatus {
    public final boolean hasProgress() {
        if (this instanceof Reading) {
            return ((Reading) this).getDone() > 0;
        }
        if (this instanceof PausedState) {
            return ((PausedState) this).count > 0;
        }
        if (this instanceof UnfinishedState) {
            return ((UnfinishedState) this).count > 0;
        }
        if (this instanceof UpToDateState) {
            return ((UpToDateState) this).count > 0;
        }
        return false;
    }
}
