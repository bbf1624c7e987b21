/*
 * Supplies the ProfileResearchSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class NoteCompanion {
    public final KSerializer serializer() {
        return ProfileResearchSerializer.INSTANCE;
    }
}
