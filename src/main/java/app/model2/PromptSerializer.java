/*
 * serializer() returns the shared JoinedFamilyResponseSerializer singleton and creates nothing per
 * call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class PromptSerializer {

    public final KSerializer serializer() {
        return JoinedFamilyResponseSerializer.INSTANCE;
    }
}
