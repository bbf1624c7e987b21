package app.core

import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.getErrorMessage
import com.dradalin.api.signin.SignIn
import com.dradalin.api.sso.OAuthProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The sign-in state the home screen follows (MainViewModel.auth): who is signed in, the last
 * sign-in error, and which provider's sign-in is running. Sign-in goes through the sign-in SDK
 * (com.dradalin.api); a failed call leaves the account as it was and reports the SDK's message.
 */
class AuthManager {
    private val _state = MutableStateFlow(AuthState(loading = false))
    val state: StateFlow<AuthState> = _state.asStateFlow()

    private val _progress = MutableStateFlow<SocialProvider?>(null)

    /** The provider whose sign-in is running, or null when none is. */
    val progress: StateFlow<SocialProvider?> = _progress.asStateFlow()

    /**
     * Signs in with [provider] and returns the error message of a failed sign-in, or null. The
     * message is returned, not kept in [state], so the caller shows it where the button is.
     */
    suspend fun signIn(provider: SocialProvider): String? {
        _progress.value = provider
        try {
            val result = Clerk.auth.signInWithOAuth(
                when (provider) {
                    SocialProvider.Google -> OAuthProvider.GOOGLE
                    SocialProvider.Apple -> OAuthProvider.APPLE
                },
            )
            return when (result) {
                is ClerkResult.Failure -> result.getErrorMessage()
                is ClerkResult.Success -> null
            }
        } finally {
            _progress.value = null
        }
    }

    /**
     * The one-step sign-in offered first (the Google account on the device). Unlike [signIn], its
     * failure is kept as the state's error, so the sign-in screen shows it even when it was started
     * from the intro. Returns the error message, or null.
     */
    suspend fun requestQuickSignIn(): String? {
        _state.update { it.copy(error = null) }
        val error = signIn(SocialProvider.Google)
        if (error != null) {
            _state.update { if (it.account == null) it.copy(error = error) else it }
        }
        return error
    }

    /** Signs in with an email address and password; returns the error message, or null. */
    suspend fun signInWithPassword(email: String, password: String): String? {
        val result = Clerk.auth.signInWithPassword {
            it.identifier = email
            it.password = password
        }
        return when (result) {
            is ClerkResult.Failure -> result.getErrorMessage()
            is ClerkResult.Success -> null
        }
    }

    /** The app's session manager this follows (see [follow]); null when there is none. */
    private var session: SessionManager2? = null

    /**
     * Follows [session] (ImpoApplication.auth, which builds the account from the SDK's user and
     * session) in [scope]: its loading and account become this state's; its error shows, else this
     * state's own stays.
     */
    fun follow(session: SessionManager2, scope: CoroutineScope) {
        this.session = session
        scope.launch {
            session.state.collect { s ->
                _state.update { it.copy(loading = s.loading, account = s.account, error = s.error ?: it.error) }
            }
        }
    }

    /**
     * Clears the local account first, then ends the SDK session; through the followed session
     * manager when there is one, which also clears the account's stored settings.
     */
    suspend fun signOut() {
        val account = _state.value.account
        _state.value = AuthState(loading = false)
        val session = session
        if (session != null) session.signOut() else Clerk.auth.signOut(account?.sessionId)
    }

    /**
     * Starts a sign-in for [identifier] (with [password], or without one to learn the account's
     * factors, as the password reset does). A failure throws with the service's message.
     */
    suspend fun createSignIn(identifier: String, password: String?): SignIn =
        when (val result = Clerk.auth.signInWithPassword {
            it.identifier = identifier
            it.password = password
        }) {
            is ClerkResult.Failure -> throw IllegalStateException(result.getErrorMessage())
            is ClerkResult.Success -> result.value
        }
}
