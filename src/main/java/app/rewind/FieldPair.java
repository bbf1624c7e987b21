/*
 * Holds two LocationTask references together with a paused flag and a closed flag.
 */
package app.rewind;

public final class FieldPair {
    public boolean paused;
    public final LocationTask primary;
    /**
     * Volatile, so a close set on one thread is visible to readers on other threads; paused has no
     * such guarantee.
     */
    public volatile boolean closed;
    public final LocationTask secondary;

    public FieldPair(LocationTask primary, LocationTask secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
