/*
 * Groups three sets of changed entries, inserted, updated and deleted, with equality by set
 * contents.
 */
package app.intelligence;

import java.util.HashSet;

public final class LibraryChanges {
    public final HashSet inserted;
    public final HashSet updated;
    public final HashSet deleted;

    /**
     * Keeps the caller's sets, not copies. hashCode follows their current contents, so changing a
     * set after the object goes into a hash-based collection leaves it under a stale hash.
     */
    public LibraryChanges(HashSet inserted, HashSet updated, HashSet deleted) {
        this.inserted = inserted;
        this.updated = updated;
        this.deleted = deleted;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LibraryChanges) {
                LibraryChanges other = (LibraryChanges) o;
                if (this.inserted.equals(other.inserted) && this.updated.equals(other.updated) && this.deleted.equals(other.deleted)) return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three set hashes in field order with a multiplier of 31.
        int result = this.inserted.hashCode() * 31;
        result = (result + this.updated.hashCode()) * 31;
        return result + this.deleted.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryChanges(inserted=" + this.inserted + ", updated=" + this.updated + ", deleted=" + this.deleted + ')';
    }
}
