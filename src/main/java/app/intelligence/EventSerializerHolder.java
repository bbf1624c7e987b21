package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class EventSerializerHolder {
    public final KSerializer serializer() {
        // Returns DayRangeSerializer.INSTANCE; every call yields that same shared object.
        return DayRangeSerializer.INSTANCE;
    }
}
