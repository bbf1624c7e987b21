package app.ui2

/** An attachment as the chat's composer shows it: its id, file name and media type (ReadyFileState once uploaded). */
interface FileState {
    val id: String
    val name: String
    val type: String
}
