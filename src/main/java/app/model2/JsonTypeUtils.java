/*
 * Static JSON helpers: a fixed set of two data- attribute names, and readType, which pulls the
 * type field of a JSON object out as text.
 */
package app.model2;

import java.util.Set;

import kotlinx.serialization.json.JsonNull;

public abstract class JsonTypeUtils {

    public static final Set mentionAttributeNames = kotlin.collections.ArraysKt.toSet(new String[]{"data-impo-gadget", "data-impo-call"});

    // Returns the "type" primitive of a JSON object, or null when absent, not a primitive or JSON null.
    public static final String readType(kotlinx.serialization.json.JsonElement element) {
        kotlinx.serialization.json.JsonObject obj = (kotlinx.serialization.json.JsonObject) (element instanceof kotlinx.serialization.json.JsonObject ? element : null);
        kotlinx.serialization.json.JsonElement rawType = obj != null ? (kotlinx.serialization.json.JsonElement) obj.get("type") : null;
        // Only primitives pass here: {"type":"text"} gives "text" and {"type":5} gives "5", while
        // an object or array value gives null.
        kotlinx.serialization.json.JsonPrimitive typeValue = (kotlinx.serialization.json.JsonPrimitive) (rawType instanceof kotlinx.serialization.json.JsonPrimitive ? rawType : null);
        if (typeValue == null) {
            return null;
        }
        JsonNull unused = JsonNull.INSTANCE;
        // JsonNull is itself a JsonPrimitive, so this test keeps {"type":null} from coming back as
        // the text null.
        if (typeValue instanceof JsonNull) {
            return null;
        }
        return typeValue.getContent();
    }
}
