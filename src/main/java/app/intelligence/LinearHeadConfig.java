package app.intelligence;

import java.util.List;
import java.util.Map;

@zk.f_2
public final class LinearHeadConfig {
    public final List weights;
    public final float bias;
    public final Float scale;
    public final Map extras;
    public final String version;
    public static final PlaceSerializerHolder Companion = new PlaceSerializerHolder();

    static {
        KeyListSerializer weightsSerializer = new KeyListSerializer(21);
        pj.i_2 mode = pj.i_2.PUBLICATION;
        // Slots follow property order: weights, bias, scale, extras, version. Null slots get no
        // child serializer here.
        childSerializers = new pj.h_2[]{pj.a_2.c(mode, weightsSerializer), null, null, pj.a_2.c(mode, new KeyListSerializer(22)), null};
    }

    public static final pj.h_2[] childSerializers;

    public LinearHeadConfig(int seen0, List weights, float bias, Float scale, Map extras, String version) {
        // Mask 19 is bits 0, 1 and 4, so weights, bias and version are required. Scale (bit 2) and
        // extras (bit 3) may be absent.
        if (19 != (seen0 & 19)) {
            dl.u0_2.k(seen0, 19, LinearFileSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.weights = weights;
        this.bias = bias;
        // A missing optional property is stored as null.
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
