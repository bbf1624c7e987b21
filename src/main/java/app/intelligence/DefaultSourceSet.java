/*
 * Provides a shared one-element list holding a single source named system.
 */
package app.intelligence;

import java.util.List;

public abstract class DefaultSourceSet implements SourceSet {
    public static final List systemSources = kotlin.collections.CollectionsKt.listOf(new NetworkInfo2("system", false, false, false, null, null));
}
