/*
 * Returns the serializer held by EntityType's lazy delegate, which is created on first request.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class EntityTypeCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((LazyValue) EntityType.lazySerializer$delegate).getValue();
    }
}
