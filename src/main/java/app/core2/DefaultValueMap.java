package app.core2;

import java.util.HashMap;

/**
 * key 在 map 里不存在返回 defaultValue；key 显式为 null 时才返回 null。
 */
public final class DefaultValueMap extends HashMap<String, Object> {
    @Override
    public Object getOrDefault(Object key, Object defaultValue) {
        Object v = get(key);
        // A plain get returns null both for a missing key and for a key stored with null, so
        // containsKey is what separates them.
        return (v != null || containsKey(key)) ? v : defaultValue;
    }
}
