/*
 * Supplies the shared TasksResponseSerializer instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class TitleSerializerProvider {
    public final KSerializer serializer() {
        return TasksResponseSerializer.INSTANCE;
    }
}
