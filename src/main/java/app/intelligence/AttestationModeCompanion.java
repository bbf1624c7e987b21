/*
 * Returns the serializer held by AttestationMode's lazy delegate, which is created on first
 * request.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;
import lazy.LazyValue;

public final class AttestationModeCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((LazyValue) AttestationMode.lazySerializer$delegate).getValue();
    }
}
