/*
 * Holds a replaceable item list and metadata map, both starting empty, plus an insertion-ordered
 * LinkedHashMap cache; getItems returns whatever list reference is currently stored.
 */
package app.ui2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.EmptyList;

public final class ItemStore {
    public List items = EmptyList.INSTANCE;

    public Map metadata = kotlin.collections.MapsKt.emptyMap();

    public final LinkedHashMap cache = new LinkedHashMap();

    public final List getItems() {
        return this.items;
    }
}
