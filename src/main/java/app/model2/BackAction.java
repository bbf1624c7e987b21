package app.model2;

import kotlinx.serialization.json.JsonObject;

/**
 * Holds no state; use the shared INSTANCE instead of creating copies.
 */
public final class BackAction extends KeyPolicy {
    public static final BackAction INSTANCE = new BackAction();

    @Override
    public final JsonObject json() {
        el.y_2 jsonObjectBuilder = new el.y_2();
        fk.b_2.p0(jsonObjectBuilder, "type", "back");
        return jsonObjectBuilder.a();
    }
}
