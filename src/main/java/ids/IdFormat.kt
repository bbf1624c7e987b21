package ids

/** The form of the ids the server hands out (push payload ids, file ids): 1-256 letters, digits, '_' or '-'. */
object IdFormat {
    private val pattern = Regex("[A-Za-z0-9_-]{1,256}")

    fun isValid(value: String): Boolean = pattern.matches(value)
}
