package app.intelligence;

import app.model3.Serialized;
import java.util.List;
import java.util.Map;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import serialsupport.MissingFieldHelper;

/**
 * Deserialized feature set. Nothing checks that the three lists match in length.
 */
@Serialized
public final class ImageFeatureSet {

    public static final FeatureSerializerHolder Companion;
    public static final Lazy[] childSerializers;

    public final List names;

    public final List weights;

    public final List biases;

    public final Map extras;

    public final int count;

    public final float minValue;

    public final float maxValue;

    public final float scale;

    public final VetoList transform;

    public ImageFeatureSet(int seenFields, List names, List weights, List biases, Map extras, int count, float minValue, float maxValue, float scale, VetoList transform) {
        // 0x1ff is 511, one bit per field in constructor order, so all nine fields are required.
        if ((seenFields & 0x1ff) != 511) {
            MissingFieldHelper.throwMissingField(seenFields, 511, IngredientsSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.names = names;
        this.weights = weights;
        this.biases = biases;
        this.extras = extras;
        this.count = count;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.scale = scale;
        this.transform = transform;
    }

    static {
        FeatureSerializerHolder featureSerializerHolder;
        featureSerializerHolder = new FeatureSerializerHolder();
        Companion = featureSerializerHolder;
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.PUBLICATION;

        // Nine entries in field order. names, weights, biases and extras get lazy serializers;
        // count, the three floats and transform get null.
        childSerializers = new Lazy[]{
                LazyKt.lazyOf(lazyMode, new ProviderFactory(29)),
                LazyKt.lazyOf(lazyMode, new SerializerProvider(0)),
                LazyKt.lazyOf(lazyMode, new SerializerProvider(1)),
                LazyKt.lazyOf(lazyMode, new SerializerProvider(2)),
                null, null, null, null, null
        };
    }
}
