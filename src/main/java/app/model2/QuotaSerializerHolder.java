/*
 * Delegates to BriefAction.Companion and returns the serializer it gives.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class QuotaSerializerHolder {
    public final KSerializer serializer() {
        return BriefAction.Companion.serializer();
    }
}
