/*
 * A deserialized named group with a description and an item list. The constructor takes a
 * seen-fields mask and rejects incomplete input.
 */
package app.intelligence;

import java.util.List;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.KSerializer;
import app.model3.Serialized;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serialized
public final class NamedItemGroup {
    public static final NamedItemGroupCompanion Companion = new NamedItemGroupCompanion();
    public static final Lazy<KSerializer<Object>>[] serializers;
    public final String description;
    public final List<ActivityNode> items;
    public final String name;

    static {
        Lazy[] fieldSerializers = new Lazy[3];
        // Only slot 2 gets a lazily built serializer; slots 0 and 1 stay null.
        fieldSerializers[2] = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory(1));
        serializers = fieldSerializers;
    }

    public NamedItemGroup(List items, int seenFields, String name, String description) {
        // All three fields are required.
        if (7 != (seenFields & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 7, ActivityTaxonomySerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.name = name;
        this.description = description;
        this.items = items;
    }
}
