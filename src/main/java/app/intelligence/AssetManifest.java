/*
 * Holds the description of an installable asset pack: identity, format, install location, total
 * size, a whole-file SHA-256 hex digest, and per-part digests and sizes. Two manifests are equal
 * only when all eight fields are equal.
 */
package app.intelligence;

import com.google.android.gms.internal.mlkit_vision_text_common.a_2;
import java.util.ArrayList;

public final class AssetManifest {
    public final String packID;
    public final String version;
    public final String format;
    public final String installPath;
    public final long byteCount;
    public final String sha256Hex;
    /**
     * partsSha256 and partBytes are raw lists, and ArrayList equality and hashing compare them
     * element by element, so part order matters.
     */
    public final ArrayList partsSha256;
    public final ArrayList partBytes;

    /**
     * Stores the given references as they are. Every field must be non-null because equals and
     * hashCode call methods on each one.
     */
    public AssetManifest(String packID, String version, String format, String installPath, long byteCount, String sha256Hex, ArrayList partsSha256, ArrayList partBytes) {
        this.packID = packID;
        this.version = version;
        this.format = format;
        this.installPath = installPath;
        this.byteCount = byteCount;
        this.sha256Hex = sha256Hex;
        this.partsSha256 = partsSha256;
        this.partBytes = partBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AssetManifest) {
                AssetManifest other = (AssetManifest) o;
                if (this.packID.equals(other.packID) && this.version.equals(other.version) && this.format.equals(other.format) && this.installPath.equals(other.installPath) && this.byteCount == other.byteCount && this.sha256Hex.equals(other.sha256Hex) && this.partsSha256.equals(other.partsSha256) && this.partBytes.equals(other.partBytes)) return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equals checks them, multiplying by 31 at each step.
        // Keep both methods in step when adding a field.
        int result = this.packID.hashCode() * 31;
        result = a_2.d(result, 31, this.version);
        result = a_2.d(result, 31, this.format);
        result = a_2.d(result, 31, this.installPath);
        result = a_2.c(result, 31, this.byteCount);
        result = a_2.d(result, 31, this.sha256Hex);
        result = (this.partsSha256.hashCode() + result) * 31;
        return this.partBytes.hashCode() + result;
    }

    @Override
    public String toString() {
        // Prints every field, including both part lists.
        return "AssetManifest(packID=" + this.packID + ", version=" + this.version + ", format=" + this.format + ", installPath=" + this.installPath + ", byteCount=" + this.byteCount + ", sha256Hex=" + this.sha256Hex + ", partsSha256=" + this.partsSha256 + ", partBytes=" + this.partBytes + ')';
    }
}
