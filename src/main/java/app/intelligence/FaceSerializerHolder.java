package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class FaceSerializerHolder {
    public final KSerializer serializer() {
        // Returns RecognizedLine's generated serializer; every call yields the same object.
        return RecognizedLine.Companion.serializer();
    }
}
