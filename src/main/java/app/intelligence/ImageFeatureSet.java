/*
 * Deserialized feature set made of name and id lists, float biases, a map of string lists, a
 * count, a value range, a scale and a VetoList transform. Deserialization fills it through the
 * seenFields constructor, which insists that every field was present. The static block prepares
 * lazy serializers for the collection fields.
 */
package app.intelligence;

import app.model3.Serialized;
import java.util.List;
import java.util.Map;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.internal.FloatCompanionObject;
import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serialized
public final class ImageFeatureSet {

    public static final FeatureSerializerHolder Companion;
    public static final Lazy<KSerializer<Object>>[] fieldSerializers;

    public final List<String> names;

    public final List<String> ids;

    public final List<Float> biases;

    public final Map<String, List<String>> extras;

    public final int count;

    public final float minValue;

    public final float maxValue;

    public final float scale;

    public final VetoList transform;

    /**
     * The second list argument, named weights here, is kept in the ids field.
     */
    public ImageFeatureSet(int seenFields, List names, List weights, List biases, Map extras, int count, float minValue, float maxValue, float scale, VetoList transform) {
        // Mask 0x1ff is nine bits, one per field in constructor order, and all nine are required:
        // a seenFields of 255 lacks bit 8, the transform, so 255 & 511 = 255 differs from 511 and
        // the call throws.
        if ((seenFields & 0x1ff) != 511) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 511, IngredientsSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.names = names;
        this.ids = weights;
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
        // PUBLICATION mode lets concurrent threads race to build a serializer, but only one built
        // value is published and kept.
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.PUBLICATION;

        // One slot per field in the same order: the two string lists, the float list and the
        // string-to-string-list map get lazily built serializers, while the count, the three
        // floats and the transform have null slots.
        fieldSerializers = new Lazy[]{
                LazyKt.lazy(lazyMode, () -> BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE))),
                LazyKt.lazy(lazyMode, () -> BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE))),
                LazyKt.lazy(lazyMode, () -> BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(FloatCompanionObject.INSTANCE))),
                LazyKt.lazy(lazyMode, () -> BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE)))),
                null, null, null, null, null
        };
    }
}
