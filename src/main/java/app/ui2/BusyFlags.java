/*
 * Holds three busy flags and reports whether any of them is set.
 */
package app.ui2;

public final class BusyFlags {
    public boolean build;
    public boolean smile;
    public boolean warn;

    public final boolean prefetch() {
        return this.smile || this.warn || this.build;
    }
}
