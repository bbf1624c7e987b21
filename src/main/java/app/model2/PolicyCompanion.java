/*
 * Supplies the ToolResultReceiptSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class PolicyCompanion {
    public final KSerializer serializer() {
        return ToolResultReceiptSerializer.INSTANCE;
    }
}
