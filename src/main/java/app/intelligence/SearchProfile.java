/*
 * A deserialized search profile made of keyword, category and place lists, five float weights and
 * a tag list. The constructor takes a bitmask of the fields the decoder saw and refuses to build
 * the object unless every bit is set. The static array holds lazily created serializers, indexed
 * by field position.
 */
package app.intelligence;

import java.util.List;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import app.model3.Serialized;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.internal.IntCompanionObject;
import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serialized
public final class SearchProfile {
    public static final SearchProfileCompanion Companion = new SearchProfileCompanion();
    public static final Lazy<KSerializer<Object>>[] serializers;
    public final List<String> categories;
    public final List<String> keywords;
    public final List<List<Integer>> places;
    public final float weightA;
    public final float weightB;
    public final float weightC;
    public final float weightD;
    public final float weightE;
    public final List<LabelGroup> tags;

    static {
        // Slots 0, 1 and 2 and slot 8 match the four list fields in constructor order. Slots 3 to
        // 7 belong to the float weights and stay null.
        Lazy[] fieldSerializers = new Lazy[9];
        kotlin.jvm.functions.Function0<KSerializer<?>> providerFactory = () -> BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.PUBLICATION;
        fieldSerializers[0] = LazyKt.lazy(mode, providerFactory);
        fieldSerializers[1] = LazyKt.lazy(mode, () -> BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE)));
        fieldSerializers[2] = LazyKt.lazy(mode, () -> BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(IntCompanionObject.INSTANCE))));
        fieldSerializers[8] = LazyKt.lazy(mode, () -> BuiltinSerializersKt.ListSerializer(FoodGroupSerializer.INSTANCE));
        serializers = fieldSerializers;
    }

    public SearchProfile(int seenFields, List keywords, List categories, List places, float weightA, float weightB, float weightC, float weightD, float weightE, List tags) {
        // All nine fields are required.
        if (511 != (seenFields & 511)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 511, DishesSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.keywords = keywords;
        this.categories = categories;
        this.places = places;
        this.weightA = weightA;
        this.weightB = weightB;
        this.weightC = weightC;
        this.weightD = weightD;
        this.weightE = weightE;
        this.tags = tags;
    }
}
