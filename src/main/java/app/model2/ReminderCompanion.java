/*
 * Supplies the PushRegistrationReceiptSerializer singleton; every call returns the same object.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class ReminderCompanion {
    public final KSerializer serializer() {
        return PushRegistrationReceiptSerializer.INSTANCE;
    }
}
