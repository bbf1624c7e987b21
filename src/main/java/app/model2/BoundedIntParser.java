/*
 * Supplies the ImagePreview serializer and a lenient reader that pulls a bounded integer from a
 * JSON object by key, returning null rather than throwing.
 */
package app.model2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class BoundedIntParser {
    public final KSerializer<ImagePreview> serializer() {
        return ImagePreviewSerializer.INSTANCE;
    }

    // Returns the non-string numeric value of the key if it lies in 1..640, else null.
    public static final Integer getIntInRange(JsonObject jsonObject, String str) {
        JsonPrimitive jsonPrimitive;
        Object obj = jsonObject.get(str);
        if (obj instanceof JsonPrimitive) {
            jsonPrimitive = (JsonPrimitive) obj;
        } else {
            jsonPrimitive = null;
        }
        if (jsonPrimitive != null) {
            // A quoted number such as "12" is rejected here, so only bare JSON numbers count.
            if (jsonPrimitive.isString()) {
                jsonPrimitive = null;
            }
            if (jsonPrimitive != null) {
                // getIntOrNull yields null for fractions such as 2.5, for values beyond Int range
                // and for the null literal.
                Integer parse = kotlinx.serialization.json.JsonElementKt.getIntOrNull(jsonPrimitive);
                if (parse != null) {
                    int intValue = parse.intValue();
                    // The upper bound is exclusive: 640 passes, while 641 and 0 both fall through
                    // to null.
                    if (1 <= intValue && intValue < 641) {
                        return parse;
                    }
                }
            }
        }
        return null;
    }
}
