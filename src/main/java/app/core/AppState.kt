package app.core

/**
 * The app-wide UI state that MainViewModel.state holds. Immutable: every change is a copy.
 * errors maps a request key ("family", "profile", ...) to its message; loading and busy hold the
 * keys of requests still running (loading for reads, busy for writes).
 */
data class AppState(
    val isSignedIn: Boolean = false,
    val errors: Map<String, String> = emptyMap(),
    val loading: Set<String> = emptySet(),
    val busy: Set<String> = emptySet(),
    val hasFamily: Boolean = false,
    val needsSetup: Boolean = false,
)
