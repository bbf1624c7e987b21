/*
 * Mutable bundle of three boolean switches, all false until set.
 */
package app.intelligence;

public final class OptionFlags {
    public boolean enabled;
    public boolean strict;
    public boolean verbose;
}
