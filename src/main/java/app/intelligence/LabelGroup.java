/*
 * A deserialized titled group with a subtitle and an item list. The constructor takes a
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
public final class LabelGroup {
    public static final LabelGroupCompanion Companion = new LabelGroupCompanion();
    public static final Lazy<KSerializer<Object>>[] serializers;
    public final List<Integer> items;
    public final String subtitle;
    public final String title;

    static {
        Lazy[] fieldSerializers = new Lazy[3];
        // Only slot 2 gets a lazily built serializer; slots 0 and 1 stay null.
        fieldSerializers[2] = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderFactory(28));
        serializers = fieldSerializers;
    }

    public LabelGroup(List items, int seenFields, String title, String subtitle) {
        // All three fields are required.
        if (7 != (seenFields & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 7, FoodGroupSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
    }
}
