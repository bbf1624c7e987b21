/*
 * Three AI access levels; hasAccess is false only for None.
 */
package app.photos;

public enum AiAccessLevel {
    None,
    Limited,
    Full;

    public static final PhotoUtils companionState = PhotoUtils.INSTANCE;

    public final boolean hasAccess() {
        return this != None;
    }
}
