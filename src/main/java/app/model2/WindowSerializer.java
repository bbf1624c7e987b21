/*
 * serializer() returns the shared ProfileResearchSourceSerializer singleton and creates nothing
 * new.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class WindowSerializer {

    public final KSerializer serializer() {
        return ProfileResearchSourceSerializer.INSTANCE;
    }
}
