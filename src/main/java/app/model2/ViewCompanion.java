/*
 * Supplies the AccountDeletionChallengeSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ViewCompanion {
    public final KSerializer serializer() {
        return AccountDeletionChallengeSerializer.INSTANCE;
    }
}
