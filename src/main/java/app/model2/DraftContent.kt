package app.model2

/**
 * A saved login being edited (vault editor): its title, username, password and websites (items;
 * the editor keeps at least one, possibly empty, row). LoginSubmitTask fills it from the loaded
 * login; the editor's save button (SaveVaultHeader) is enabled only when [canSave].
 */
data class DraftContent(
    val title: String,
    val username: String,
    val password: String,
    val items: List<String>,
) {
    /** A login can be saved with a username, a password and at least one website. */
    fun canSave(): Boolean = username.isNotBlank() && password.isNotEmpty() && items.any { it.isNotBlank() }
}
