package app.core

/**
 * What ClerkAuthManager runs before a new phone sign-in starts, so that nothing an earlier
 * sign-in left behind is reused.
 */
fun interface AuthStore {
    suspend operator fun invoke()
}
