/*
 * serializer() returns the shared FeedTaskSourceSerializer singleton and creates nothing per call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class GroupSerializer {

    public final KSerializer serializer() {
        return FeedTaskSourceSerializer.INSTANCE;
    }
}
