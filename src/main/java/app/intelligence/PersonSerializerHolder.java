package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class PersonSerializerHolder {
    public final KSerializer serializer() {
        // Returns Receipt.Companion.serializer(); the same object comes back on every call.
        return Receipt.Companion.serializer();
    }
}
