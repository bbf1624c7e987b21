/*
 * Immutable pair of a cache directory and a SealedKeystoreStore, with equality, hashing and
 * toString over both.
 */
package app.intelligence;

import java.io.File;

public final class SharedModelCache {
    public final File directory;
    public final SealedKeystoreStore secretStore;

    public SharedModelCache(File directory, SealedKeystoreStore secretStore) {
        this.directory = directory;
        this.secretStore = secretStore;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Both fields must be non-null; File.equals compares pathnames without touching the
            // disk, so "models" and "./models" are unequal.
            return obj instanceof SharedModelCache &&
                    directory.equals(((SharedModelCache) obj).directory) &&
                    secretStore.equals(((SharedModelCache) obj).secretStore);
        }
        return true;
    }

    public final int hashCode() {
        // secretStore.hashCode() + 31 * directory.hashCode(), consistent with equals over the same
        // two fields.
        return secretStore.hashCode() + (directory.hashCode() * 31);
    }

    public final String toString() {
        return "SharedModelCache(directory=" + directory + ", secretStore=" + secretStore + ")";
    }
}
