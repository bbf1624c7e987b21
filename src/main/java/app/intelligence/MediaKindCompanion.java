/*
 * Looks up MediaKind entries by their string value and exposes MediaKind's lazily created
 * serializer.
 */
package app.intelligence;

import java.util.Iterator;
import kotlin.enums.EnumEntries;
import kotlinx.serialization.KSerializer;
import kotlin.Lazy;

public final class MediaKindCompanion {
    // Returns the entry whose value equals the given string, or null.
    public static MediaKind findByName(String name) {
        EnumEntries entries = MediaKind.entries;
        Iterator iterator = entries.iterator();
        // Scans entries in declaration order, so the first entry whose value matches wins. If
        // nothing matches, including a null name, the loop ends and returns null.
        while (true) {
            if (!iterator.hasNext()) {
                return null;
            }
            Object next = iterator.next();
            if (((MediaKind) next).value.equals(name)) {
                return (MediaKind) next;
            }
        }
    }

    public final KSerializer serializer() {
        return (KSerializer) ((Lazy) MediaKind.lazySerializer$delegate).getValue();
    }
}
