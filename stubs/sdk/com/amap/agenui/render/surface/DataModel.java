/*
 * Stand-in for the generated-UI renderer SDK (com.amap.agenui), which no registry serves. It is
 * written from the app's call sites only and is not a rebuild of the renderer.
 */
package com.amap.agenui.render.surface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A surface's data model, addressed by JSON-pointer paths ("/user/name"). */
final class DataModel {
    private DataModel() {
    }

    /**
     * Applies a data-model message: {"path", "value"} sets (no value removes), or {"path",
     * "contents": [{"key", "valueString" | "valueNumber" | "valueBoolean" | "valueMap"}]} sets each
     * key under path.
     */
    static void apply(Surface surface, JSONObject body) {
        String path = body.optString("path", "/");
        JSONArray contents = body.optJSONArray("contents");
        try {
            if (contents != null) {
                for (int k = 0; k < contents.length(); k++) {
                    JSONObject entry = contents.optJSONObject(k);
                    String key = entry == null ? "" : entry.optString("key", "");
                    if (key.isEmpty()) continue;
                    String base = path.endsWith("/") ? path : path + "/";
                    set(surface, base + key, entryValue(entry));
                }
            } else if (body.has("value")) {
                set(surface, path, body.opt("value"));
            } else {
                set(surface, path, null);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Bad data model update at " + path, e);
        }
    }

    /** The value at path, or null. */
    static Object get(Surface surface, String path) {
        Object current = surface.dataModel;
        for (String segment : segments(path)) {
            if (current instanceof JSONObject) {
                current = ((JSONObject) current).opt(segment);
            } else if (current instanceof JSONArray) {
                try {
                    current = ((JSONArray) current).opt(Integer.parseInt(segment));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return current == JSONObject.NULL ? null : current;
    }

    private static void set(Surface surface, String path, Object value) throws JSONException {
        List<String> parts = segments(path);
        if (parts.isEmpty()) {
            surface.dataModel = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
            return;
        }
        JSONObject current = surface.dataModel;
        for (int k = 0; k < parts.size() - 1; k++) {
            JSONObject next = current.optJSONObject(parts.get(k));
            if (next == null) {
                next = new JSONObject();
                current.put(parts.get(k), next);
            }
            current = next;
        }
        String last = parts.get(parts.size() - 1);
        if (value == null) current.remove(last);
        else current.put(last, value);
    }

    private static Object entryValue(JSONObject entry) throws JSONException {
        if (entry.has("valueString")) return entry.opt("valueString");
        if (entry.has("valueNumber")) return entry.opt("valueNumber");
        if (entry.has("valueBoolean")) return entry.opt("valueBoolean");
        JSONArray map = entry.optJSONArray("valueMap");
        if (map != null) {
            JSONObject object = new JSONObject();
            for (int k = 0; k < map.length(); k++) {
                JSONObject inner = map.optJSONObject(k);
                String key = inner == null ? "" : inner.optString("key", "");
                if (!key.isEmpty()) object.put(key, entryValue(inner));
            }
            return object;
        }
        return entry.opt("value");
    }

    private static List<String> segments(String path) {
        List<String> parts = new ArrayList<>();
        if (path == null) return parts;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) parts.add(part.replace("~1", "/").replace("~0", "~"));
        }
        return parts;
    }
}
