/*
 * Returns the serializer held by PlaceStatus's lazy delegate, which is created on first request.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class PlaceStatusCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) PlaceStatus.lazySerializer$delegate).getValue();
    }
}
