/*
 * Decides whether an entry is enabled by asking whether the summary of ReadyState, Unfinished or
 * Paused, or the progress of IndexingStatus or Preparing, is searchable.
 */
package app.intelligence;

public abstract class EntryFlagState {
    public final boolean isEnabled() {
        if (this instanceof ReadyState) {
            return ((ReadyState) this).getSummary().isSearchable();
        }
        if (this instanceof Unfinished) {
            return ((Unfinished) this).getSummary().isSearchable();
        }
        if (this instanceof Paused) {
            return ((Paused) this).getSummary().isSearchable();
        }
        if (this instanceof IndexingStatus) {
            return ((IndexingStatus) this).getProgress().isSearchable();
        }
        if (this instanceof Preparing) {
            return ((Preparing) this).getProgress().isSearchable();
        }
        // Any other subclass counts as not enabled.
        return false;
    }
}
