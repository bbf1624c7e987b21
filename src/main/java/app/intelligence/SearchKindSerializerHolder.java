package app.intelligence;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class SearchKindSerializerHolder {
    public final KSerializer serializer() {
        // serializedValue holds a LazyValue, and the first call here builds the serializer.
        return (KSerializer) ((LazyValue) SearchKind.serializedValue).getValue();
    }
}
