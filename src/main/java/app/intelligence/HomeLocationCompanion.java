/*
 * Returns the single HomeLocationSerializer instance whenever a serializer is requested.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;

public final class HomeLocationCompanion {
    public final KSerializer serializer() {
        return HomeLocationSerializer.INSTANCE;
    }
}
