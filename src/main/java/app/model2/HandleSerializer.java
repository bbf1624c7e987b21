/*
 * serializer() returns the shared ChatToolboxShelfSerializer singleton and creates nothing per
 * call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class HandleSerializer {

    public final KSerializer serializer() {
        return ChatToolboxShelfSerializer.INSTANCE;
    }
}
