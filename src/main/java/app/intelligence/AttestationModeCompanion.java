/*
 * Returns the serializer held by AttestationMode's lazy delegate, which is created on first
 * request.
 */
package app.intelligence;

import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class AttestationModeCompanion {
    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) AttestationMode.lazySerializer$delegate).getValue();
    }
}
