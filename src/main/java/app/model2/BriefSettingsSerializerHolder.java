/*
 * Returns the shared BriefSettingsSerializer.INSTANCE, serving as BriefSettings' Companion.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class BriefSettingsSerializerHolder {
    public final KSerializer serializer() {
        return BriefSettingsSerializer.INSTANCE;
    }
}
