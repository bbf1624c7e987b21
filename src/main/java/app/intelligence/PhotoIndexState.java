/*
 * Deserialized state made of eight lists, a schema version, a model hash and an optional extras
 * list. The seenMask constructor requires the first ten fields and lets extras be absent;
 * childSerializers holds per-field serializers in declaration order.
 */
package app.intelligence;

import app.model3.Serialized;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serialized
public final class PhotoIndexState {
    public static final FaceSerializers Companion;
    /**
     * Eleven slots matching the fields: null for schemaVersion and modelHash, and for each list a
     * lazy built from its own ProviderFactory index, 14 through 22.
     */
    public static final Lazy[] childSerializers;
    public final List assetIds;
    public final List seenAssets;
    public final List failedAssets;
    public final List indexMetadata;
    public final List duplicateGroups;
    public final List objectLabels;
    public final List observations;
    public final List searchTexts;
    public final int schemaVersion;
    public final String modelHash;
    public final List extras;
    static {
        Companion = new FaceSerializers();
        // PUBLICATION mode may run an initializer on several threads at once, but all callers see
        // the first value stored.
        childSerializers = new Lazy[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory(14)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory(15)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory(16)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory(17)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory(18)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory(19)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory(20)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory(21)), null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory(22))};
    }
    public PhotoIndexState(int seenMask, List assetIds, List seenAssets, List failedAssets, List indexMetadata, List duplicateGroups, List objectLabels, List observations, List searchTexts, int schemaVersion, String modelHash, List extras) {
        // Bits 0-9 mark the ten required fields; seenMask 511 lacks bit 9 (modelHash), so 511 &
        // 1023 = 511 fails, while 1023 or 2047 pass.
        if (1023 != (seenMask & 1023)) {
            // throwMissingFieldException throws a MissingFieldException naming the absent fields,
            // so the throw null below is not reached.
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1023, DishHeadFile.Companion.serializer().getDescriptor());
            throw null;
        }
        this.assetIds = assetIds;
        this.seenAssets = seenAssets;
        this.failedAssets = failedAssets;
        this.indexMetadata = indexMetadata;
        this.duplicateGroups = duplicateGroups;
        this.objectLabels = objectLabels;
        this.observations = observations;
        this.searchTexts = searchTexts;
        this.schemaVersion = schemaVersion;
        this.modelHash = modelHash;
        // Bit 10 marks extras; without it the field is null even if a list was passed, so seenMask
        // 1023 leaves extras null.
        if ((seenMask & 1024) == 0) {
            this.extras = null;
        } else {
            this.extras = extras;
        }
    }
}
