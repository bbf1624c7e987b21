/*
 * Recomputes the owner's AuthState from the sign-in inputs on each invocation. It first resolves
 * the API base URL. It then takes the first matching case in order: disabled means loading; a
 * missing user or session, or an excluded user, means signed out; a session belonging to another
 * user means loading; a rejected URL becomes an error. Otherwise it builds an Account from the
 * user, the session and owner.keyCache. The result is written unless it is a loading state and the
 * current account already matches the same user and session ids.
 */
package app.core

import com.dradalin.api.session.Session
import com.dradalin.api.user.User
import app.model2.UrlValidator

class ProfileSyncAction2(
    val owner: SessionManager2,
) : suspend (Boolean, User?, Session?, Set<String>) -> Unit {

    override suspend fun invoke(
        enabled: Boolean,
        user: User?,
        session: Session?,
        excludedUserIds: Set<String>,
    ) {
        val state = owner.state
        val previousAccount = state.value.account
        val configurationError: String?
        // The build's API base URL; the system property impo.api.baseUrl points the app at another
        // server (a local stand-in on a test machine).
        val apiBaseUrlSetting = System.getProperty("impo.api.baseUrl")?.takeIf { it.isNotBlank() }
        val apiBaseUrl = apiBaseUrlSetting ?: "https://api.service.example"
        if (apiBaseUrl.isBlank()) {
            configurationError = "Configure the Example API URL for this build."
        } else if (!UrlValidator.isAllowedUrl(apiBaseUrl, apiBaseUrlSetting != null)) {
            configurationError = "This build can't connect to $apiBaseUrl. It needs an HTTPS URL."
        } else {
            configurationError = null
        }
        val newState: AuthState
        if (!enabled) {
            newState = AuthState(
                account = null,
                error = null,
                loading = true,
                signedOut = false,
            )
        } else if (user == null || session == null) {
            newState = AuthState(
                account = null,
                error = null,
                loading = false,
                signedOut = true,
            )
        } else if (excludedUserIds.contains(user.id)) {
            newState = AuthState(
                account = null,
                error = null,
                loading = false,
                signedOut = true,
            )
        } else if (session.user?.id != user.id) {
            // A session whose user id differs from user.id, or that has no user, counts as still
            // loading, not as signed out.
            newState = AuthState(
                account = null,
                error = null,
                loading = true,
                signedOut = false,
            )
        } else if (configurationError != null) {
            newState = AuthState(
                account = null,
                error = configurationError,
                loading = false,
                signedOut = false,
            )
        } else {
            val userId: String = user.id
            val firstName: String = user.firstName ?: ""
            // Fall back to the phone number when there is no e-mail address.
            var email: String? = user.emailAddresses.firstOrNull()?.emailAddress
            if (email == null) {
                email = user.phoneNumbers.firstOrNull()?.phoneNumber
            }
            // context is looked up in owner.keyCache by the user's id.
            val account = Account(
                id = userId,
                name = firstName,
                email = email,
                baseUrl = apiBaseUrl,
                sessionId = session.id,
                context = owner.keyCache[user.id],
            )
            newState = AuthState(
                account = account,
                error = null,
                loading = false,
                signedOut = false,
            )
        }
        // A loading state does not replace an account that already matches this user and session.
        val existingAccount = state.value.account
        // Example: the current account has id u1 and session s1. A loading state for u1 with s1
        // leaves it in place, while session s2, a null user or any non-loading state replaces it.
        if (!newState.loading || existingAccount == null || existingAccount.id != user?.id ||
            existingAccount.sessionId != session?.id
        ) {
            state.value = newState
        }
    }
}
