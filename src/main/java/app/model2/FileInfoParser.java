/*
 * Turns a loosely typed JSON element into a DeliveredFile, returning null at the first required
 * field that fails a check. parse reads strings through getString and numbers through typed
 * primitive checks; the preview is optional, so a bad or missing preview still yields a file with
 * a null preview.
 */
package app.model2;

import kotlinx.serialization.json.JsonElementKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class FileInfoParser {
    /**
     * Gives the text only of a string primitive under key; a missing key, object, array, number,
     * boolean or JSON null yields null, so {"a":5} gives null but {"a":"5"} gives "5".
     */
    public static final String getString(JsonObject json, String key) {
        Object value = json.get(key);
        JsonPrimitive primitive = value instanceof JsonPrimitive ? (JsonPrimitive) value : null;
        if (primitive != null) {
            if (!primitive.isString()) {
                primitive = null;
            }
            if (primitive != null) {
                return primitive.getContent();
            }
        }
        return null;
    }

    public static DeliveredFile parse(JsonElement element) {
        Integer schemaVersion;
        String name;
        ImagePreview preview;
        JsonObject json = element instanceof JsonObject ? (JsonObject) element : null;
        if (json == null) {
            return null;
        }
        Object versionValue = json.get("schemaVersion");
        JsonPrimitive versionPrimitive = versionValue instanceof JsonPrimitive ? (JsonPrimitive) versionValue : null;
        // Only version 1 passes; 2, a missing key or a non-integer value returns null.
        if (versionPrimitive == null || (schemaVersion = JsonElementKt.getIntOrNull(versionPrimitive)) == null || schemaVersion.intValue() != 1) {
            return null;
        }
        String fileId = getString(json, "fileId");
        if (fileId == null) {
            return null;
        }
        // An empty fileId becomes null so it fails like a missing one; name gets the same
        // treatment below.
        if (fileId.length() <= 0) {
            fileId = null;
        }
        if (fileId == null || (name = getString(json, "name")) == null) {
            return null;
        }
        if (name.length() <= 0) {
            name = null;
        }
        if (name == null) {
            return null;
        }
        Object sizeValue = json.get("sizeBytes");
        JsonPrimitive sizePrimitive = sizeValue instanceof JsonPrimitive ? (JsonPrimitive) sizeValue : null;
        if (sizePrimitive == null) {
            return null;
        }
        // A quoted size such as "2048" is refused even though its text is numeric; only an
        // unquoted 2048 passes.
        if (sizePrimitive.isString()) {
            sizePrimitive = null;
        }
        if (sizePrimitive == null) {
            return null;
        }
        Long size;
        // A NumberFormatException from getLong is caught and, like a missing size, rejects the
        // file.
        try {
            size = JsonElementKt.getLong(sizePrimitive);
        } catch (NumberFormatException ignored) {
            size = null;
        }
        if (size == null) {
            return null;
        }
        // Zero is allowed; -1 or any other negative size rejects the file.
        if (size.longValue() < 0) {
            size = null;
        }
        if (size == null) {
            return null;
        }
        long sizeBytes = size.longValue();
        // Unlike fileId and name, mediaType may be an empty string; only a missing or non-string
        // value rejects.
        String mediaType = getString(json, "mediaType");
        if (mediaType == null) {
            return null;
        }
        ImagePreview.Companion companion = ImagePreview.Companion;
        JsonElement previewElement = (JsonElement) json.get("preview");
        companion.getClass();
        JsonObject previewJson = previewElement instanceof JsonObject ? (JsonObject) previewElement : null;
        if (previewJson != null) {
            Object previewIdValue = previewJson.get("fileId");
            JsonPrimitive previewIdPrimitive = previewIdValue instanceof JsonPrimitive ? (JsonPrimitive) previewIdValue : null;
            if (previewIdPrimitive != null) {
                if (!previewIdPrimitive.isString()) {
                    previewIdPrimitive = null;
                }
                if (previewIdPrimitive != null) {
                    String previewId = previewIdPrimitive.getContent();
                    if (previewId != null) {
                        // The preview id must match ImagePreview.FILE_ID_PATTERN, a rule the
                        // top-level fileId is not checked against.
                        String validPreviewId = ImagePreview.FILE_ID_PATTERN.matches(previewId) ? previewId : null;
                        if (validPreviewId != null) {
                            // width and height come from BoundedIntParser.getIntInRange; a null
                            // for either drops the whole preview, not just that dimension.
                            Integer width = BoundedIntParser.getIntInRange(previewJson, "width");
                            if (width != null) {
                                int widthValue = width.intValue();
                                Integer height = BoundedIntParser.getIntInRange(previewJson, "height");
                                if (height != null) {
                                    preview = new ImagePreview(validPreviewId, widthValue, height.intValue());
                                    return new DeliveredFile(fileId, name, mediaType, sizeBytes, preview);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when preview is absent, not an object, or fails any check; the file itself is
        // still returned.
        preview = null;
        return new DeliveredFile(fileId, name, mediaType, sizeBytes, preview);
    }

    public final KSerializer serializer() {
        return DeliveredFileSerializer.INSTANCE;
    }
}
