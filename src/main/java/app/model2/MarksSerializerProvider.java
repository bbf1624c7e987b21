package app.model2;

import kotlinx.serialization.KSerializer;

public final class MarksSerializerProvider {
    /**
     * Returns the shared NotificationPreferencesSerializer.instance rather than building a new
     * serializer.
     */
    public final KSerializer serializer() {
        return NotificationPreferencesSerializer.instance;
    }
}
