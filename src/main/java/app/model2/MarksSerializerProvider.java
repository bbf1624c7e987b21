package app.model2;

import kotlinx.serialization.KSerializer;

public final class MarksSerializerProvider {
    /**
     * Returns the shared NotificationPreferencesSerializer.INSTANCE rather than building a new
     * serializer.
     */
    public final KSerializer serializer() {
        return NotificationPreferencesSerializer.INSTANCE;
    }
}
