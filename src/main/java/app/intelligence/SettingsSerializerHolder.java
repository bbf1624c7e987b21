/*
 * Returns the serializer held lazily in DurationChoice.lazySerializer, creating it on the first
 * call.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class SettingsSerializerHolder {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) DurationChoice.lazySerializer).getValue();
    }
}
