/*
 * Deserialized triple of required lists: string names, a list of double lists, and a list of
 * doubles.
 */
package app.intelligence;

import java.util.List;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.StringSerializer;

@kotlinx.serialization.Serializable
public final class TripleListPayload {
    public static final TripleListPayloadCompanion Companion = new TripleListPayloadCompanion();
    /**
     * One lazy serializer per field in field order; PUBLICATION mode may build one more than once
     * under contention but publishes one value.
     */
    public static final kotlin.Lazy[] serializers = {kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(StringSerializer.INSTANCE)), kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(new ArrayListSerializer(DoubleSerializer.INSTANCE))), kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new ArrayListSerializer(DoubleSerializer.INSTANCE))};
    public final List<String> names;
    public final List<List<Double>> ages;
    public final List<Double> tags;

    public TripleListPayload(int i, List list, List list2, List list3) {
        // 7 needs bits 0 to 2; i = 3 (tags absent) fails with ModelFileHeadSerializer's
        // descriptor, the serializer ImageMetadata uses for its labels values.
        if (7 != (i & 7)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(i, 7, ModelFileHeadSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.names = list;
        this.ages = list2;
        this.tags = list3;
    }
}
