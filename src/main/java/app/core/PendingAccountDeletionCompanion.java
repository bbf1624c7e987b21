/*
 * Returns the single PendingAccountDeletionSerializer instance as this type's KSerializer.
 */
package app.core;

import kotlinx.serialization.KSerializer;

public final class PendingAccountDeletionCompanion {
    public final KSerializer serializer() {
        return PendingAccountDeletionSerializer.INSTANCE;
    }
}
