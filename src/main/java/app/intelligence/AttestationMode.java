/*
 * Serializable choice among key attestation, development and automatic modes. The serializer is
 * created lazily once and fetched through the companion.
 */
package app.intelligence;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import app.model3.Serialized;

@Serialized
public enum AttestationMode {
    keyAttestation,
    development,
    automatic;

    public static final AttestationModeCompanion Companion = new AttestationModeCompanion();
    public static final Object lazySerializer$delegate;

    static {
        lazySerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("com.cyvidex.intelligence.AttestationMode", values()));
    }
}
