/*
 * serializer() hands back the shared FamilyLibraryResponseSerializer singleton and creates nothing
 * new.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class MetaSerializer {

    public final KSerializer serializer() {
        return FamilyLibraryResponseSerializer.INSTANCE;
    }
}
