/*
 * Deserialized record of four lists (vectors, boxes, masks, landmarks), a float score and a label,
 * all six required.
 */
package app.intelligence;

import app.model3.Serialized;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serialized
public final class FeatureRecord {
    public static final RankSerializers Companion = new RankSerializers();
    /**
     * The four list slots get lazy serializers from KeyListSerializer indexes 17 to 20; score and
     * label slots are null.
     */
    @SuppressWarnings("unchecked")
    public static final Lazy<KSerializer<Object>>[] serializers = new Lazy[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new KeyListSerializer(17)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new KeyListSerializer(18)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new KeyListSerializer(19)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new KeyListSerializer(20)), null, null};
    public final List vectors;
    public final List boxes;
    public final List<Float> masks;
    public final List<Float> landmarks;
    public final float score;
    public final String label;

    public FeatureRecord(int i, List list, List list2, List list3, List list4, float f, String str) {
        // 63 is the low six bits, one per field; i = 31 (label missing) fails, reporting
        // HandheldFileSerializer's descriptor.
        if (63 != (i & 63)) {
            PluginExceptionsKt.throwMissingFieldException(i, 63, HandheldFileSerializer.INSTANCE.getDescriptor());
            // Not reached, because throwMissingFieldException throws itself.
            throw null;
        }
        this.vectors = list;
        this.boxes = list2;
        this.masks = list3;
        this.landmarks = list4;
        this.score = f;
        this.label = str;
    }
}
