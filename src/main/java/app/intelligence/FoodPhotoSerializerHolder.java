package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class FoodPhotoSerializerHolder {
    /**
     * Returns the shared ScreenshotEntity.Companion.serializer() on every call; nothing is built here.
     */
    public final KSerializer serializer() {
        return ScreenshotEntity.Companion.serializer();
    }
}
