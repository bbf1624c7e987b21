package state

import app.core.UserSettings
import app.model2.VaultLogin

/**
 * What the settings list's rows summarize (app.ui2.SettingsRows): the profile's settings, the
 * Moments settings (null until loaded) and the saved logins, whose row shows only while the vault
 * answers ([loginsEnabled]); [loginsLoaded] tells an empty list from one not loaded yet.
 */
data class SettingsUiState(
    val settings: UserSettings,
    val moments: MomentsSettings? = null,
    val loginsEnabled: Boolean = false,
    val loginsLoaded: Boolean = false,
    val savedLogins: List<VaultLogin> = emptyList(),
    /** The agent's name as the profile gives it (the Agent row's value; blank reads "Impo"). */
    val agentName: String = "",
)

/** The Moments settings the settings list summarizes: whether Moments suggests posts. */
data class MomentsSettings(val suggestionsEnabled: Boolean)
