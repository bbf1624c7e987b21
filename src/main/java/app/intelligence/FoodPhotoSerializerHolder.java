package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class FoodPhotoSerializerHolder {
    /**
     * Returns the shared ScreenshotEntitySerializer.INSTANCE on every call; nothing is built here.
     */
    public final KSerializer serializer() {
        return ScreenshotEntitySerializer.INSTANCE;
    }
}
