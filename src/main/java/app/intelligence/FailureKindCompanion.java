/*
 * Returns the serializer held by FailureKind's lazy delegate, which is created on first request.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class FailureKindCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) FailureKind.lazySerializer$delegate).getValue();
    }
}
