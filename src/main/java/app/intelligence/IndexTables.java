/*
 * Bundles two LinkedHashMaps, keyed by name and by id, and an order list, storing the given
 * references as they are.
 */
package app.intelligence;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class IndexTables {
    public final LinkedHashMap byName;
    public final LinkedHashMap byId;
    public final ArrayList order;

    public IndexTables(LinkedHashMap byName, LinkedHashMap byId, ArrayList order) {
        this.byName = byName;
        this.byId = byId;
        this.order = order;
    }
}
