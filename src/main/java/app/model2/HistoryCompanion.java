/*
 * Supplies the FamilyTrailSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class HistoryCompanion {
    public final KSerializer serializer() {
        return FamilyTrailSerializer.INSTANCE;
    }
}
