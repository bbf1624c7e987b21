/*
 * Decoded form of a linear head file: weights, bias, an optional scale, an optional extras map,
 * and a version string.
 */
package app.intelligence;

import java.util.List;
import java.util.Map;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.internal.PluginExceptionsKt;

@app.model3.Serialized
public final class LinearHeadConfig {
    public final List weights;
    public final float bias;
    public final Float scale;
    public final Map extras;
    public final String version;
    public static final PlaceSerializerHolder Companion = new PlaceSerializerHolder();

    static {
        KeyListSerializer weightsSerializer = new KeyListSerializer(21);
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.PUBLICATION;
        // Five slots, one per field. Only slots 0 and 3, for weights and extras, get lazily built
        // serializers, and the rest are null.
        childSerializers = new Lazy[]{LazyKt.lazy(mode, weightsSerializer), null, null, LazyKt.lazy(mode, new KeyListSerializer(22)), null};
    }

    public static final Lazy[] childSerializers;

    public LinearHeadConfig(int seen0, List weights, float bias, Float scale, Map extras, String version) {
        // seen0 has bit i set when field i was read. 19 covers bits 0, 1 and 4, so weights, bias
        // and version are required, and a missing one throws MissingFieldException.
        if (19 != (seen0 & 19)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 19, LinearFileSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.weights = weights;
        this.bias = bias;
        // An optional field that is absent from the input becomes null, whatever argument was
        // passed.
        if ((seen0 & 0x04) == 0) {
            this.scale = null;
        } else {
            this.scale = scale;
        }
        if ((seen0 & 0x08) == 0) {
            this.extras = null;
        } else {
            this.extras = extras;
        }
        this.version = version;
    }
}
