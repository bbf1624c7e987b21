package app.support

/** Checks made on a message before anything is built from it. */
object Messages {
    /** Throws IllegalArgumentException for a blank message. */
    @JvmStatic
    fun check(message: String) {
        require(message.isNotBlank()) { "message is blank" }
    }
}
