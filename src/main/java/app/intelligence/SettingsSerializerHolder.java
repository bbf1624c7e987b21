package app.intelligence;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class SettingsSerializerHolder {
    /**
     * The first call builds the serializer held lazily in DurationChoice.lazySerializer.
     */
    public final KSerializer serializer() {
        return (KSerializer) ((LazyValue) DurationChoice.lazySerializer).getValue();
    }
}
