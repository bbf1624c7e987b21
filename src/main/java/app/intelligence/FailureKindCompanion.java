/*
 * Returns the serializer held by FailureKind's lazy delegate, which is created on first request.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class FailureKindCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((LazyValue) FailureKind.lazySerializer$delegate).getValue();
    }
}
