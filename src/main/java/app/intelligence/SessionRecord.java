/*
 * Returns the shared ActivityNodeSerializer.INSTANCE as a KSerializer.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class SessionRecord {
    public final KSerializer serializer() {
        return ActivityNodeSerializer.INSTANCE;
    }
}
