/*
 * Describes which networks a request may use. It stores two flags and reports a third, constrained
 * flag that is always true. Equality covers only the two stored flags.
 */
package app.intelligence;

import com.google.android.gms.internal.mlkit_vision_text_common.a_2;

public final class NetworkAccess {
    /**
     * Mask 7 sets bits 0 and 1, so DEFAULT has both flags true even though its arguments are
     * false.
     */
    public static final NetworkAccess DEFAULT = new NetworkAccess(7, false, false);
    public final boolean allowsCellular;
    public final boolean allowsExpensive;

    // Bits 0 and 1 of the mask replace the matching argument with true.
    public NetworkAccess(int defaultsMask, boolean allowsCellular, boolean allowsExpensive) {
        if ((defaultsMask & 1) != 0) {
            allowsCellular = true;
        }
        if ((defaultsMask & 2) != 0) {
            allowsExpensive = true;
        }
        this.allowsCellular = allowsCellular;
        this.allowsExpensive = allowsExpensive;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkAccess)) {
            return false;
        }
        NetworkAccess networkAccess = (NetworkAccess) obj;
        if (this.allowsCellular == networkAccess.allowsCellular && this.allowsExpensive == networkAccess.allowsExpensive) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // The constant true hash stands for the constrained flag that toString always prints as
        // true. Hash and text therefore stay in step with equals, which compares only the stored
        // flags.
        return Boolean.hashCode(true) + a_2.f(Boolean.hashCode(this.allowsCellular) * 31, 31, this.allowsExpensive);
    }

    public final String toString() {
        return "NetworkAccess(allowsCellular=" + this.allowsCellular + ", allowsExpensive=" + this.allowsExpensive + ", allowsConstrained=" + true + ")";
    }
}
