/*
 * Holds the state of one account's profile settings and how far loading has progressed.
 */
package app.core

data class AccountProfileState(
    val settings: UserSettings = UserSettings(),
    val loaded: Boolean = false,
    val busy: Boolean = false,
    val error: String? = null,
    val localLoaded: Boolean = false,
    val answered: Boolean = false,
)
