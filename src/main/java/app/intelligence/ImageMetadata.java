/*
 * Deserialized image metadata: a name, three string-keyed maps and a BiasEntry, all five required;
 * serializer() reaches the generated serializer through the companion.
 */
package app.intelligence;

import java.util.Map;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;

@kotlinx.serialization.Serializable
public final class ImageMetadata {
    public static final ImageMetadataCompanion Companion = new ImageMetadataCompanion();
    /**
     * Slots follow field order: name and geo have none, and the three maps use
     * LinkedHashMapSerializer with string keys. The labels values use ModelFileHeadSerializer,
     * whose descriptor TripleListPayload reports; scores values use ModelFileSerializer;
     * entityTypes values are string lists.
     */
    public static final kotlin.Lazy[] serializers = {null, kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new LinkedHashMapSerializer(StringSerializer.INSTANCE, ModelFileHeadSerializer.INSTANCE)), kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new LinkedHashMapSerializer(StringSerializer.INSTANCE, ModelFileSerializer.INSTANCE)), kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> new LinkedHashMapSerializer(StringSerializer.INSTANCE, new ArrayListSerializer(StringSerializer.INSTANCE))), null};
    public final String name;
    public final Map<String, TripleListPayload> labels;
    public final Map<String, ModelFile> scores;
    public final Map<String, java.util.List<String>> entityTypes;
    public final BiasEntry geo;

    public ImageMetadata(int i, String str, Map map, Map map2, Map map3, BiasEntry biasEntry) {
        // 31 requires all five bits; i = 15 (geo absent) fails with ImageMetadataSerializer's
        // descriptor.
        if (31 != (i & 31)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(i, 31, ImageMetadataSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.name = str;
        this.labels = map;
        this.scores = map2;
        this.entityTypes = map3;
        this.geo = biasEntry;
    }

    /**
     * Static entry point forwarding to the companion.
     */
    public static KSerializer<ImageMetadata> serializer() {
        return Companion.serializer();
    }
}
