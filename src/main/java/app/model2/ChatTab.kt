package app.model2

/**
 * Which photos this device shares with the family (the server's share `mode`): the ones the user
 * chose, none, the last 3 months, the last year, or all of them. The recent, year and all modes
 * share new library photos without a pick; the server keeps the start time (`since`) of the
 * recent and year modes.
 * Callers compare constants and key on the ordinal (ScreenContent's menu labels: 3 the last year,
 * 4 all photos), so new constants go at the end.
 */
enum class ChatTab {
    Chosen,
    Off,
    Recent,
    Year,
    All;

    /** Modes in which new library photos are shared without being picked. */
    fun isAutomatic(): Boolean = this == Recent || this == Year || this == All

    /** The server's name of this mode. */
    val wireName: String get() = name.lowercase()

    companion object {
        fun of(value: String?): ChatTab = entries.firstOrNull { it.wireName == value?.lowercase() } ?: Off
    }
}
