/*
 * A label paired with a count, built during deserialization through a constructor that checks both
 * fields were present.
 */
package app.intelligence;

import app.model3.Serialized;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serialized
public final class CountedLabel {

    public final String label;
    public final int count;

    public static final ResourceSerializerHolder Companion;

    public CountedLabel(int seenFields, String label, int count) {
        // Mask 3 covers bit 0 for label and bit 1 for count; a seenFields of 1 means count was
        // absent, so 1 & 3 = 1 differs from 3 and the call throws.
        if ((seenFields & 3) != 3) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, ModelFileBasisSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.label = label;
        this.count = count;
    }

    static {
        ResourceSerializerHolder resourceSerializerHolder;
        resourceSerializerHolder = new ResourceSerializerHolder();
        Companion = resourceSerializerHolder;
    }
}
