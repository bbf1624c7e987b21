package app.model2

/**
 * Which photos a chat shares with the family: the ones the user chose, none, or the recent ones.
 * Callers compare constants and key on the ordinal, so new constants go at the end.
 */
enum class ChatTab {
    Chosen,
    Off,
    Recent,
}
