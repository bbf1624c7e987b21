/*
 * Returns the serializer held by PlaceStatus's lazy delegate, which is created on first request.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class PlaceStatusCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((LazyValue) PlaceStatus.lazySerializer$delegate).getValue();
    }
}
