/*
 * Two fixed string lists: four page paths, and three prefixes that each end in a slash.
 */
package app.model2;

import java.util.List;

public abstract class RoutePrefixes {
    public static final List pagePaths = kotlin.collections.ArraysKt.asList(new String[]{"memories", "recordings", "rewind-settings", "plan/rewind"});
    public static final List echoPrefixes = kotlin.collections.ArraysKt.asList(new String[]{"echo/", "echo-note/", "echo-transcript/"});
}
