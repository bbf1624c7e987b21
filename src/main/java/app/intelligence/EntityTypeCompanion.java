/*
 * Returns the serializer held by EntityType's lazy delegate, which is created on first request.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class EntityTypeCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) EntityType.lazySerializer$delegate).getValue();
    }
}
