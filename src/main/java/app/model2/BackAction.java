/*
 * Singleton KeyPolicy whose json() builds the object {"type":"back"}, making a fresh JsonObject
 * through a new builder on each call.
 */
package app.model2;

import kotlinx.serialization.json.JsonObject;

public final class BackAction extends KeyPolicy {
    public static final BackAction INSTANCE = new BackAction();

    @Override
    public final JsonObject json() {
        kotlinx.serialization.json.JsonObjectBuilder jsonObjectBuilder = new kotlinx.serialization.json.JsonObjectBuilder();
        kotlinx.serialization.json.JsonElementBuildersKt.put(jsonObjectBuilder, "type", "back");
        return jsonObjectBuilder.build();
    }
}
