/*
 * A navigation target identified by pairingId: equality and hash depend only on that id, and
 * toString always reports returnRoute as location.
 */
package app.ui2;

public final class GadgetNavigation {
    public final String pairingId;

    public GadgetNavigation(String pairingId) {
        this.pairingId = pairingId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GadgetNavigation) {
                GadgetNavigation navigation = (GadgetNavigation) other;
                // A null pairingId makes equals throw here, and hashCode throws the same way.
                if (pairingId.equals(navigation.pairingId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // pairingId's hash is multiplied by 31 and a fixed constant is added, so equal ids always
        // give equal hashes.
        return pairingId.hashCode() * 31 + 1901043637;
    }

    @Override
    public final String toString() {
        return com.google.android.gms.internal.mlkit_vision_text_common.a_2.h("GadgetNavigation(pairingId=", pairingId,
                ", returnRoute=location)");
    }
}
