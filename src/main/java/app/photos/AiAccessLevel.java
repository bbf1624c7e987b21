package app.photos;

public enum AiAccessLevel {
    None,
    Limited,
    Full;

    public static final PhotoUtils companionState = new PhotoUtils();

    /**
     * True for Limited and Full, false only for None.
     */
    public final boolean hasAccess() {
        return this != None;
    }
}
