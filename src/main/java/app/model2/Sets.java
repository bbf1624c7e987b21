/*
 * Three separate insertion-ordered string sets, each created empty with the instance.
 */
package app.model2;

import java.util.LinkedHashSet;

public final class Sets {
    public final LinkedHashSet<String> first = new LinkedHashSet<>();
    public final LinkedHashSet<String> second = new LinkedHashSet<>();
    public final LinkedHashSet<String> third = new LinkedHashSet<>();
}
