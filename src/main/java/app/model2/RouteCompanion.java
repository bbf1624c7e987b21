/*
 * Supplies the TaskConversationPageSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class RouteCompanion {
    public final KSerializer serializer() {
        return TaskConversationPageSerializer.INSTANCE;
    }
}
