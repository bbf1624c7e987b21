package app.core

/**
 * Starts as loading with no account and no error.
 */
data class AuthState(
    val loading: Boolean = true,
    val account: Account? = null,
    val error: String? = null,
    /** True once the sign-in SDK reports no user or session (ProfileSyncAction2). */
    val signedOut: Boolean = false,
)
