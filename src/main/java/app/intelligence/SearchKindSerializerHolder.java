package app.intelligence;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class SearchKindSerializerHolder {
    public final KSerializer serializer() {
        // serializedValue holds a Lazy, and the first call here builds the serializer.
        return (KSerializer) ((Lazy) SearchKind.serializedValue).getValue();
    }
}
