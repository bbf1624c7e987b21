/*
 * Supplies the CardMedia serializer and two lenient readers that pull a typed value from a JSON
 * object by key, returning null instead of throwing when the key is absent, the value is not a
 * primitive, or it is of the wrong kind.
 */
package app.model2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class JsonFieldReaders {
    public final KSerializer<CardMedia> serializer() {
        return CardMediaSerializer.INSTANCE;
    }

    /**
     * Returns the text of a quoted string value; a bare number, a boolean or the null literal
     * gives null.
     */
    public static final String getString(JsonObject jsonObject, String str) {
        JsonPrimitive jsonPrimitive;
        Object obj = jsonObject.get(str);
        if (obj instanceof JsonPrimitive) {
            jsonPrimitive = (JsonPrimitive) obj;
        } else {
            jsonPrimitive = null;
        }
        if (jsonPrimitive != null) {
            if (!jsonPrimitive.isString()) {
                jsonPrimitive = null;
            }
            if (jsonPrimitive != null) {
                return jsonPrimitive.getContent();
            }
        }
        return null;
    }

    /**
     * Returns a bare JSON integer above zero; quoted numbers, fractions and values beyond Int
     * range give null.
     */
    public static final Integer getPositiveInt(JsonObject jsonObject, String str) {
        JsonPrimitive jsonPrimitive;
        Object obj = jsonObject.get(str);
        if (obj instanceof JsonPrimitive) {
            jsonPrimitive = (JsonPrimitive) obj;
        } else {
            jsonPrimitive = null;
        }
        if (jsonPrimitive != null) {
            if (jsonPrimitive.isString()) {
                jsonPrimitive = null;
            }
            if (jsonPrimitive != null) {
                Integer parse = kotlinx.serialization.json.JsonElementKt.getIntOrNull(jsonPrimitive);
                // For example 5 returns 5, while 0 and -3 fall through to null; there is no upper
                // bound.
                if (parse != null && parse.intValue() > 0) {
                    return parse;
                }
            }
        }
        return null;
    }
}
