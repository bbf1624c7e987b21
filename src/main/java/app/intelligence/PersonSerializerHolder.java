package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class PersonSerializerHolder {
    public final KSerializer serializer() {
        // Returns ReceiptSerializer.INSTANCE; the same object comes back on every call.
        return ReceiptSerializer.INSTANCE;
    }
}
