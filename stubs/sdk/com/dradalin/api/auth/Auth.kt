// Stand-in for the sign-in SDK (not served to this build); it always stays signed out.
package com.dradalin.api.auth

import android.net.Uri
import com.dradalin.api.Clerk
import com.dradalin.api.auth.builders.SignInWithOtpBuilder
import com.dradalin.api.auth.builders.SignInWithPasswordBuilder
import com.dradalin.api.auth.builders.SignUpBuilder
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.session.GetTokenOptions
import com.dradalin.api.session.Session
import com.dradalin.api.signin.SignIn
import com.dradalin.api.signup.SignUp
import com.dradalin.api.sso.OAuthProvider

/**
 * Sign-in, sign-up, tokens and sign-out. Every sign-in or sign-up request ends in a failure
 * result, there is never a token, and signing out always succeeds.
 */
class Auth {
    /**
     * The success value would be the app's sso.OAuthResult (src/main/java/com/dradalin/api/sso);
     * this never succeeds, so its type is Nothing, which also compiles while that file is out.
     */
    suspend fun signInWithOAuth(provider: OAuthProvider): ClerkResult<Nothing, ClerkErrorResponse> =
        Clerk.unavailable()

    suspend fun signInWithOtp(block: (SignInWithOtpBuilder) -> Any?): ClerkResult<SignIn, ClerkErrorResponse> =
        com.dradalin.api.auth.signInWithOtp(this, SignInWithOtpBuilder().also { block(it) })

    suspend fun signInWithPassword(block: (SignInWithPasswordBuilder) -> Any?): ClerkResult<SignIn, ClerkErrorResponse> {
        block(SignInWithPasswordBuilder())
        return Clerk.unavailable()
    }

    /** Never succeeds; see [signInWithOAuth] for the Nothing success type. */
    suspend fun signInWithIdToken(idToken: String): ClerkResult<Nothing, ClerkErrorResponse> =
        com.dradalin.api.auth.signInWithIdToken(this, idToken)

    suspend fun signInWithTicket(ticket: String): ClerkResult<SignIn, ClerkErrorResponse> =
        Clerk.unavailable()

    suspend fun signUp(block: (SignUpBuilder) -> Any?): ClerkResult<SignUp, ClerkErrorResponse> {
        block(SignUpBuilder())
        return Clerk.unavailable()
    }

    /** There is no session to activate. */
    suspend fun setActive(sessionId: String): ClerkResult<Session, ClerkErrorResponse> =
        Clerk.unavailable("session_not_found", "No session to activate. Please sign in again.")

    /** There is no session, so there is no token. */
    suspend fun getToken(options: GetTokenOptions = GetTokenOptions()): ClerkResult<String, ClerkErrorResponse> =
        Clerk.unavailable("no_active_session", "Not signed in.")

    suspend fun revokeSession(session: Session): ClerkResult<Session, ClerkErrorResponse> =
        Clerk.unavailable("session_not_found", "No session to revoke.")

    /** Clears the (already empty) user and session; always succeeds. */
    suspend fun signOut(sessionId: String? = null): ClerkResult<Unit, ClerkErrorResponse> {
        Clerk.clearSession()
        return ClerkResult.success(Unit)
    }

    /** Handles an OAuth or magic-link callback; with no sign-in in flight nothing matches, so false. */
    fun handle(uri: Uri?): Boolean = false
}
