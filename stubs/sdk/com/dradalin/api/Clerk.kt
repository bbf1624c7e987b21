// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api

import android.content.Context
import com.dradalin.api.auth.Auth
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.model.error.Error
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.session.Session
import com.dradalin.api.user.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Entry point of the sign-in SDK. Only an email and password sign-in (Auth.signInWithPassword) sets a
 * user and session, kept in memory on this device; signing out clears them.
 */
object Clerk {
    @Volatile
    var isInitialized: Boolean = false
        private set

    @Volatile
    var publishableKey: String? = null
        private set

    /** When true, the SDK's own code writes debug lines to ClerkLog. */
    @Volatile
    var debugMode: Boolean = false

    /** [debugMode] under the short name that app/core/SessionTasks.kt reads. */
    val b: Boolean
        get() = debugMode

    val auth: Auth = Auth()

    private val userState = MutableStateFlow<User?>(null)
    private val sessionState = MutableStateFlow<Session?>(null)

    val userFlow: StateFlow<User?> = userState.asStateFlow()
    val sessionFlow: StateFlow<Session?> = sessionState.asStateFlow()

    /** [sessionFlow] under the short name that app/core/SessionTasks.kt reads. */
    val l: StateFlow<Session?>
        get() = sessionFlow

    val user: User?
        get() = userState.value

    val session: Session?
        get() = sessionState.value

    /**
     * Records the call and the key; nothing is fetched and no session is restored. The app calls
     * this once as its process starts (ImpoApplication.onCreate), so whatever an earlier app
     * instance in this JVM left (its user, session, local accounts and codes) is dropped: a new
     * app starts signed out, as a freshly installed one would.
     */
    fun initialize(context: Context, publishableKey: String) {
        clearSession()
        auth.reset()
        this.publishableKey = publishableKey
        isInitialized = true
    }

    /** Makes [session] and its user the signed-in ones (the session first, as its user's flow follows it). */
    internal fun setSession(session: Session) {
        sessionState.value = session
        userState.value = session.user
    }

    internal fun clearSession() {
        sessionState.value = null
        userState.value = null
    }

    /** The failure that every sign-in request of this stand-in ends in. */
    internal fun unavailable(
        code: String = "sign_in_unavailable",
        message: String = "Sign-in isn't available in this build.",
    ): ClerkResult<Nothing, ClerkErrorResponse> =
        ClerkResult.apiFailure(ClerkErrorResponse(listOf(Error(code = code, message = message))))
}
