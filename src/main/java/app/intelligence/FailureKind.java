/*
 * Serializable failure categories, from cellular and offline refusals through server, attestation
 * and storage errors to a catch-all, other. The serializer is built lazily.
 */
package app.intelligence;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import app.model3.Serialized;

@Serialized
public enum FailureKind {
    cellularNotAllowed,
    offline,
    network,
    server,
    attestation,
    verification,
    storage,
    models,
    other;

    public static final FailureKindCompanion Companion = new FailureKindCompanion();
    public static final Object lazySerializer$delegate;

    static {
        lazySerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new KeyListSerializer(16));
    }
}
