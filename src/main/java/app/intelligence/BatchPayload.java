/*
 * Holds one deserialized batch with four required fields: a list of TensorSpec items, a
 * SearchProfile header, an ImageFeatureSet summary and a title.
 */
package app.intelligence;

import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.PluginExceptionsKt;

@app.model3.Serialized
public final class BatchPayload {
    public static final TagSerializerProvider Companion = new TagSerializerProvider();
    /**
     * Only the items slot has a lazily built serializer, a list serializer over
     * LayoutSerializer.INSTANCE; the other three slots are null.
     */
    @SuppressWarnings("unchecked")
    public static final Lazy<KSerializer<Object>>[] serializers = new Lazy[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> BuiltinSerializersKt.ListSerializer(LayoutSerializer.INSTANCE)), null, null, null};
    public final List<TensorSpec> items;
    public final SearchProfile header;
    public final ImageFeatureSet summary;
    public final String title;

    public BatchPayload(int i, List list, SearchProfile batchHeader, ImageFeatureSet imageFeatureSet, String str) {
        // Bits 0 to 3 of i mark which fields were read; 15 needs all four, so i = 7 (title absent)
        // fails with ItemFileSerializer's descriptor.
        if (15 != (i & 15)) {
            PluginExceptionsKt.throwMissingFieldException(i, 15, ItemFileSerializer.INSTANCE.getDescriptor());
            // Not reached, because throwMissingFieldException throws itself.
            throw null;
        }
        this.items = list;
        this.header = batchHeader;
        this.summary = imageFeatureSet;
        this.title = str;
    }
}
