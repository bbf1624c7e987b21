/*
 * NamedList's companion, returning the MappingSerializer singleton.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class ClassSerializers {
    public final KSerializer serializer() {
        return MappingSerializer.INSTANCE;
    }
}
