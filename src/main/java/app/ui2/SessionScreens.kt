package app.ui2

/** Measures shared by the session screens. */
object SessionScreensKt {
    /** Padding around a session screen's content, in dp. */
    @JvmField
    val ContentPadding: Float = 16f

    /** [ContentPadding] as Kotlin callers name it. */
    @JvmStatic
    val contentPadding: Float
        get() = ContentPadding
}
