/*
 * SessionManager2 keeps the app's authentication state in a state flow. A collector started at
 * construction feeds every user and session pair from the sign-in SDK into ProfileSyncAction2 for
 * as long as the scope runs. The sign-in and sign-out methods call the SDK and adjust the error or
 * account in that state. A per-account client-context cache, written together with the state by
 * updateAccountKey, lets refreshSessionContext re-apply a context later. When enabled is false,
 * sync does nothing, resetSession throws, and the other methods make no SDK calls.
 */
package app.core

import androidx.datastore.preferences.core.edit
import app.messaging.MessagingStateHolder
import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.getErrorMessage
import com.dradalin.api.sso.OAuthProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ConcurrentHashMap

/**
 * Owns the authentication state for the application.
 */
class SessionManager2(
    private val remote: MessagingStateHolder,
    scope: CoroutineScope,
    private val enabled: Boolean,
) {
    private val _state = MutableStateFlow(AuthState())
    /** Written by ProfileSyncAction2 as the SDK's user and session change. */
    val state: MutableStateFlow<AuthState> = _state
    /**
     * Keyed by account id. Within this class it is written only through updateAccountKey, which
     * stores non-null contexts and removes the entry for null.
     */
    val keyCache = ConcurrentHashMap<String, ActiveContext>()

    private val lock = Mutex()

    init {
        // Launched at construction so the state follows the SDK from the start.
        scope.launch { sync() }
    }

    /**
     * Runs [onSessionReady] once the sign-in SDK is set up for this process. With sign-in
     * disabled, or the SDK never initialized, there is no session and the callback is skipped.
     * The call returns only after the callback has finished.
     */
    suspend fun initClerkSession(onSessionReady: suspend () -> Unit) {
        if (!enabled || !Clerk.isInitialized) return
        onSessionReady()
    }

    /**
     * Re-applies the cached client context to the current account when it is signed in under
     * [sessionId]. A different or missing session leaves the state as it is.
     */
    fun refreshSessionContext(sessionId: String) {
        val account = _state.value.account ?: return
        if (account.sessionId != sessionId) return
        // With no cached entry this passes null, which clears the account's context in the state.
        updateAccountKey(account, keyCache[account.id])
    }

    /**
     * Cached pushes are handed on only while an account is signed in, since they belong to it.
     */
    fun canDrainCache(): Boolean = enabled && _state.value.account != null

    /**
     * Throws when sign-in is disabled or an account is already signed in. Otherwise it clears any
     * error, first signing out the SDK user if remote reports that user as subscribed.
     */
    suspend fun resetSession() {
        if (!enabled) throw IllegalStateException("Sign-in is unavailable in this build.")
        if (state.value.account != null) {
            throw IllegalStateException("An account is already signed in.")
        }

        val currentUser = Clerk.user
        // The comparison with true treats a missing user or id as not subscribed.
        val hasSubscription = currentUser?.id?.let { remote.isUserSubscribed(it) } == true
        if (hasSubscription) {
            // A failed sign-out is raised through error as an IllegalStateException, and the error
            // field is left as it was.
            when (val result = Clerk.auth.signOut()) {
                is ClerkResult.Failure -> error(result.getErrorMessage())
                is ClerkResult.Success -> Unit
            }
        }
        _state.update { value ->
            value.copy(
                error = null,
            )
        }
    }

    suspend fun signInWithProvider(provider: SocialProvider) {
        if (!enabled) {
            // Replaces the whole state, so any previous account or context is dropped along with
            // the message.
            _state.value = AuthState(
                error = "Set your Clerk publishable key and API URL to enable sign-in.",
            )
            return
        }

        // Does nothing if an account is already signed in.
        if (state.value.account != null) return

        val user = Clerk.user
        val id = user?.id
        val shouldSignOutCurrentUser =
            user != null && id != null && remote.isUserSubscribed(id)

        if (shouldSignOutCurrentUser == true) {
            val signOutResult = Clerk.auth.signOut()
            if (signOutResult is ClerkResult.Failure) {
                // A failed sign-out is recorded in the state and the OAuth attempt is skipped.
                _state.update { value -> value.copy(error = signOutResult.getErrorMessage()) }
                return
            }
        }
        // Clears the previous error before the new attempt, so a stale message is not shown during
        // sign-in.
        _state.update { value ->
            value.copy(
                error = null,
            )
        }
        val signInResult =
            Clerk.auth.signInWithOAuth(
                when (provider) {
                    SocialProvider.Google -> OAuthProvider.GOOGLE
                    SocialProvider.Apple -> OAuthProvider.APPLE
                },
            )
        // On success nothing is set here; the account arrives through the sync collector. A
        // failure is shown only if that collector has not already set an account.
        when (signInResult) {
            is ClerkResult.Failure -> _state.update { value ->
                if (value.account == null) {
                    value.copy(
                        error = signInResult.getErrorMessage(),
                    )
                } else {
                    value
                }
            }

            is ClerkResult.Success -> Unit
        }
    }

    suspend fun signOutAccount(account: Account) {
        // The local state is reset only when this account is the current one. The SDK session is
        // signed out in any case, and its result is ignored.
        if (_state.value.account?.identityKey() == account.identityKey()) {
            _state.value = AuthState()
        }
        if (enabled) Clerk.auth.signOut(account.sessionId)
    }

    suspend fun signOut() {
        val account = _state.value.account ?: return
        if (enabled) {
            // An SDK failure throws before any settings or state are touched.
            when (val result = Clerk.auth.signOut(account.sessionId)) {
                is ClerkResult.Failure -> throw IllegalStateException(result.getErrorMessage())
                is ClerkResult.Success -> Unit
            }
        }

        // Another account may have become current while signing out.
        val accountBeforeIsolation = _state.value.account?.identityKey()
        if (accountBeforeIsolation != null && accountBeforeIsolation != account.identityKey()) {
            return
        }

        // Wipes every preference in the settings store. Because the edit suspends, the current
        // account is checked again afterwards.
        AppSettings.settingsStore(remote.application).edit { preferences -> preferences.clear() }

        val accountAfterIsolation = _state.value.account?.identityKey()
        if (accountAfterIsolation != null && accountAfterIsolation != account.identityKey()) {
            return
        }

        _state.value = AuthState()
    }

    fun updateAccountKey(account: Account, clientContext: ActiveContext?): Boolean {
        val key = account.id
        val currentAccount = _state.value.account
        // An account that is not current leaves the cache untouched and returns false.
        if (currentAccount == null || currentAccount.identityKey() != account.identityKey()) return false

        if (clientContext == null) {
            keyCache.remove(key)
        } else {
            keyCache[key] = clientContext
        }
        // Writes the state only when the context actually differs.
        if (currentAccount.context != clientContext) {
            _state.value = _state.value.copy(
                account = currentAccount.copy(context = clientContext),
            )
        }
        return true
    }

    fun sessionFor(account: Account, dataKey: String = account.sessionKey()): SessionTokenFetcher2 =
        SessionTokenFetcher2(account, this, true, dataKey)

    private suspend fun sync() {
        if (!enabled) return

        // The account is built from the SDK's user and session together (ProfileSyncAction2).
        val apply = ProfileSyncAction2(this)
        // combine emits once both flows have a value, then again whenever either one changes.
        combine(Clerk.userFlow, Clerk.sessionFlow, ::Pair).collect { (user, session) ->
            apply(enabled, user, session, emptySet())
        }
    }
}
