package app.ui2

/** An action a Rewind panel hands to its screen. */
sealed interface AppAction

/** The Moments preferences button was tapped. */
object RewindMomentPreferencesRequested : AppAction

/** The in-progress Rewind card was tapped: open that recording's session. */
data class RewindSessionOpened(val sessionId: String) : AppAction
