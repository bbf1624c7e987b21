/*
 * Returns the shared AgentModelChoiceSerializer instance, the same object on each call.
 */
package app.model2;

import kotlinx.serialization.KSerializer;

public final class AgentModelChoiceSerializerHolder {
    public final KSerializer serializer() {
        return AgentModelChoiceSerializer.INSTANCE;
    }
}
