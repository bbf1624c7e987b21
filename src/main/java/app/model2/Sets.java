package app.model2;

import java.util.LinkedHashSet;

/**
 * Three insertion-ordered sets; each keeps first-seen order and ignores duplicates.
 */
public final class Sets {
    public final LinkedHashSet first = new LinkedHashSet();
    public final LinkedHashSet second = new LinkedHashSet();
    public final LinkedHashSet third = new LinkedHashSet();
}
