/*
 * serializer() hands back the shared FamilyLookSerializer singleton with no per-call allocation.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class EntrySerializer {

    public final KSerializer serializer() {
        return FamilyLookSerializer.INSTANCE;
    }
}
