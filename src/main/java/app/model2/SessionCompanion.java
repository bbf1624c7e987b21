/*
 * Supplies the BriefActionResponseSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class SessionCompanion {
    public final KSerializer serializer() {
        return BriefActionResponseSerializer.INSTANCE;
    }
}
