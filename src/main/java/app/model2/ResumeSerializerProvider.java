/*
 * Supplies the shared BatchReceiptSerializer instance as its serializer.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ResumeSerializerProvider {
    public final KSerializer serializer() {
        return BatchReceiptSerializer.INSTANCE;
    }
}
