package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class FaceSerializerHolder {
    public final KSerializer serializer() {
        // Returns RecognizedLineSerializer.INSTANCE; every call yields the same object.
        return RecognizedLineSerializer.INSTANCE;
    }
}
