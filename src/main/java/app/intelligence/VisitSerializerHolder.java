/*
 * serializer() returns the value of the lazy in LazySerializers6.lazySerializer, cast to
 * KSerializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class VisitSerializerHolder {
    public final KSerializer serializer() {
        return (KSerializer) ((pj.h_2) LazySerializers6.lazySerializer).getValue();
    }
}
