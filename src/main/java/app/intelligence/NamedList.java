/*
 * A named list of strings, both fields required.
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
public final class NamedList {
    public static final ClassSerializers Companion = new ClassSerializers();
    /**
     * entries gets a lazy serializer from KeyListSerializer(28); name has none.
     */
    @SuppressWarnings("unchecked")
    public static final Lazy<KSerializer<List<String>>>[] serializers = new Lazy[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new KeyListSerializer(28)), null};
    public final List<String> entries;
    public final String name;

    /**
     * The mask is the second parameter here, after name, not the first.
     */
    public NamedList(String str, int i, List<String> list) {
        // 3 needs both bits; i = 1 (name absent) fails with MappingSerializer's descriptor.
        if (3 != (i & 3)) {
            PluginExceptionsKt.throwMissingFieldException(i, 3, MappingSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.entries = list;
        this.name = str;
    }
}
