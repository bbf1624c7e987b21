/*
 * serializer() returns the shared UserModelCommitmentSerializer singleton and creates nothing per
 * call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ProfileSerializer {

    public final KSerializer serializer() {
        return UserModelCommitmentSerializer.INSTANCE;
    }
}
