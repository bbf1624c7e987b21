/*
 * Deserialized form of the image relevance model file: per-feature names, weights, biases and
 * scales, plus an intercept, a threshold, a model name and a version. Instances come from the
 * seenFields constructor, which requires all eight fields, and the static block prepares lazy
 * serializers for the four list fields.
 */
package app.intelligence;

import app.model3.Serialized;
import java.util.List;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import serialsupport.MissingFieldHelper;

@Serialized
public final class ImageRelevanceModel {

    public static final ImageRelevanceModelSerializerHolder Companion;
    public static final Lazy[] childSerializers;

    public final List featureBiases;

    public final List featureScales;
    public final double intercept;
    public final double threshold;
    public final String modelName;
    public final String version;
    public final List featureNames;
    public final List featureWeights;

    public ImageRelevanceModel(int seenFields, List featureNames, List featureWeights, List featureBiases, List featureScales, double intercept, double threshold, String modelName, String version) {
        // Mask 0xff holds eight bits, one per field in constructor order, so any absent field
        // leaves the masked value below 255 and the call throws. For example, an absent version
        // clears bit 7.
        if ((seenFields & 0xff) != 255) {
            MissingFieldHelper.throwMissingField(seenFields, 255, ImageRelevanceModelSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.featureNames = featureNames;
        this.featureWeights = featureWeights;
        this.featureBiases = featureBiases;
        this.featureScales = featureScales;
        this.intercept = intercept;
        this.threshold = threshold;
        this.modelName = modelName;
        this.version = version;
    }

    static {
        ImageRelevanceModelSerializerHolder serializerHolder;
        serializerHolder = new ImageRelevanceModelSerializerHolder();
        Companion = serializerHolder;
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.PUBLICATION;

        // Eight slots in field order: the four list fields get lazily created serializers, and the
        // two doubles and two strings have null slots.
        childSerializers = new Lazy[]{
                LazyKt.lazy(lazyMode, new SerializerProvider(8)),
                LazyKt.lazy(lazyMode, new SerializerProvider(9)),
                LazyKt.lazy(lazyMode, new SerializerProvider(10)),
                LazyKt.lazy(lazyMode, new SerializerProvider(11)),
                null, null, null, null
        };
    }
}
