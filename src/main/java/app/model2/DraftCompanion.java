/*
 * Supplies the PersonalBrowserStatusSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class DraftCompanion {
    public final KSerializer serializer() {
        return PersonalBrowserStatusSerializer.INSTANCE;
    }
}
