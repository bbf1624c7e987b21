/*
 * SyncListener value holding one long. Two Versions are equal exactly when the longs match, and
 * Long.hashCode gives the hash.
 */
package app.model2;

public final class Version implements SyncListener {
    public final long version;

    public Version(long j) {
        this.version = j;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Version) && this.version == ((Version) obj).version;
    }

    public final int hashCode() {
        return Long.hashCode(this.version);
    }

    public final String toString() {
        return "Version(version=" + this.version + ")";
    }
}
