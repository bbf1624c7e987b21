/*
 * serializer() returns the shared AccountProfileSerializer singleton and allocates nothing.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class LabelSerializer {

    public final KSerializer serializer() {
        return AccountProfileSerializer.INSTANCE;
    }
}
