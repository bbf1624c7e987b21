/*
 * Supplies the UsageSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class LimitCompanion {
    public final KSerializer serializer() {
        return UsageSerializer.INSTANCE;
    }
}
