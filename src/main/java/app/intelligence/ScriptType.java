package app.intelligence;

public enum ScriptType {
    latin,
    chinese,
    japanese,
    korean;

    /**
     * One PackCatalogs instance, created when the enum class initializes and shared by all
     * callers.
     */
    public static final PackCatalogs Companion = new PackCatalogs();
}
