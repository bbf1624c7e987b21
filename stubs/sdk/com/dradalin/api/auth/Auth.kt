// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in, or a phone
// number's code (SmsInbox), makes a local user and session on this device; a password is reset with a
// code sent to the account's email (SmsInbox too); every other way of signing in fails.
package com.dradalin.api.auth

import android.net.Uri
import com.dradalin.api.Clerk
import com.dradalin.api.SmsInbox
import com.dradalin.api.auth.builders.SignInWithOtpBuilder
import com.dradalin.api.auth.builders.SignInWithPasswordBuilder
import com.dradalin.api.auth.builders.SignUpBuilder
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.session.GetTokenOptions
import com.dradalin.api.session.Session
import com.dradalin.api.signin.SignIn
import com.dradalin.api.signup.SignUp
import com.dradalin.api.sso.OAuthProvider
import com.dradalin.api.emailaddress.EmailAddress
import com.dradalin.api.user.User
import java.security.SecureRandom
import java.util.UUID

/**
 * Sign-in, sign-up, tokens and sign-out. An email and password sign-in makes a local user for that
 * email (the first password given becomes its password) and a new session; every other sign-in or
 * sign-up request ends in a failure result. The signed-in session has a token; signing out always
 * succeeds.
 */
class Auth {
    /** The local users by email, with their passwords. */
    private val users = HashMap<String, Pair<User, String>>()

    /** Forgets the local users (a new app process starts with none; see Clerk.initialize). */
    internal fun reset() {
        synchronized(users) {
            users.clear()
            phoneUsers.clear()
            phoneCodes.clear()
        }
        SmsInbox.clear()
    }

    /** The local users by phone number (+ and digits): made by a phone sign-up or a verified added number. */
    private val phoneUsers = HashMap<String, User>()

    /** The code last sent to each number, by phone sign-in or sign-up id, or by number for an added one. */
    private val phoneCodes = HashMap<String, Pair<String, String>>()

    /** Sends a new six-digit code to [phone] (through [SmsInbox]) for [key]. */
    internal fun sendPhoneCode(key: String, phone: String) {
        val code = (100000 + SecureRandom().nextInt(900000)).toString()
        synchronized(users) { phoneCodes[key] = phone to code }
        SmsInbox.deliver(phone, code)
    }

    /** The number [key]'s code was sent to when [code] is that code, else null. */
    internal fun checkPhoneCode(key: String, code: String): String? = synchronized(users) {
        val sent = phoneCodes[key] ?: return null
        if (sent.second != code.trim()) return null
        phoneCodes.remove(key)
        sent.first
    }

    /** Makes [password] the password of the local user with [email]; returns that user, or null when there is none. */
    internal fun setPassword(email: String, password: String): User? = synchronized(users) {
        val user = users[email]?.first ?: return null
        users[email] = user to password
        user
    }

    /** The user whose number [phone] is, or null. */
    internal fun phoneUser(phone: String): User? = synchronized(users) { phoneUsers[phone] }

    /** Keeps [user] as the stored one for its id (its email and numbers included) and, when it is signed in, as Clerk's user. */
    internal fun saveUser(user: User) {
        synchronized(users) {
            users.entries.filter { it.value.first.id == user.id }.forEach { it.setValue(user to it.value.second) }
            user.phoneNumbers.filter { it.isVerified }.forEach { phoneUsers[it.phoneNumber] = user }
        }
        val session = Clerk.session
        if (session?.user?.id == user.id) Clerk.setSession(session.copy(user = user))
    }

    /** The stored copy of the user with [id], or null. */
    internal fun storedUser(id: String): User? = synchronized(users) {
        users.values.firstOrNull { it.first.id == id }?.first ?: phoneUsers.values.firstOrNull { it.id == id }
    }

    /** Makes a new ACTIVE session for [user] the signed-in one, as the password sign-in does. */
    internal fun startSession(user: User): Session {
        val session = Session("sess_" + UUID.randomUUID(), Session.SessionStatus.ACTIVE, user)
        Clerk.setSession(session)
        return session
    }

    /**
     * The success value would be the app's sso.OAuthResult (src/main/java/com/dradalin/api/sso);
     * this never succeeds, so its type is Nothing, which also compiles while that file is out.
     */
    suspend fun signInWithOAuth(provider: OAuthProvider): ClerkResult<Nothing, ClerkErrorResponse> =
        Clerk.unavailable()

    /**
     * A phone sign-in: a number of a local user gets a code (SmsInbox) and the sign-in waits for it
     * (SignIn.verifyCode); an unknown number fails with form_identifier_not_found, as the service does.
     */
    suspend fun signInWithOtp(block: (SignInWithOtpBuilder) -> Any?): ClerkResult<SignIn, ClerkErrorResponse> =
        com.dradalin.api.auth.signInWithOtp(this, SignInWithOtpBuilder().also { block(it) })

    /**
     * With a password, signs in (see [Auth]). Without one (a password reset looking up the account), a
     * local user's email gets a sign-in that offers the email code reset (SignIn.sendCode, verifyCode,
     * resetPassword); an unknown email fails with form_identifier_not_found.
     */
    suspend fun signInWithPassword(block: (SignInWithPasswordBuilder) -> Any?): ClerkResult<SignIn, ClerkErrorResponse> {
        val form = SignInWithPasswordBuilder().also { block(it) }
        val email = form.identifier?.trim()?.lowercase().orEmpty()
        val password = form.password
        if (password.isNullOrEmpty()) {
            if (synchronized(users) { email !in users }) {
                return Clerk.unavailable("form_identifier_not_found", "Couldn't find your account.")
            }
            val reset = Factor("reset_password_email_code", safeIdentifier = email)
            return ClerkResult.success(SignIn("sia_" + UUID.randomUUID(), SignIn.Status.NEEDS_FIRST_FACTOR,
                supportedFirstFactors = listOf(reset), email = email))
        }
        if (!email.contains('@')) {
            return Clerk.unavailable("form_identifier_invalid", "Enter a valid email address.")
        }
        val (user, known) = synchronized(users) {
            users.getOrPut(email) { User("user_" + UUID.randomUUID(), emailAddresses = listOf(EmailAddress(email))) to password }
        }
        if (known != password) return Clerk.unavailable("form_password_incorrect", "Password is incorrect. Try again.")
        val session = Session("sess_" + UUID.randomUUID(), Session.SessionStatus.ACTIVE, user)
        Clerk.setSession(session)
        return ClerkResult.success(SignIn("sia_" + UUID.randomUUID(), SignIn.Status.COMPLETE, session.id))
    }

    /** Never succeeds; see [signInWithOAuth] for the Nothing success type. */
    suspend fun signInWithIdToken(idToken: String): ClerkResult<Nothing, ClerkErrorResponse> =
        com.dradalin.api.auth.signInWithIdToken(this, idToken)

    suspend fun signInWithTicket(ticket: String): ClerkResult<SignIn, ClerkErrorResponse> =
        Clerk.unavailable()

    /**
     * A phone sign-up: a number no local user has starts one, which waits for its code (SignUp.sendCode,
     * SignUp.verifyCode); a number already in use fails with form_identifier_exists; no number fails.
     */
    suspend fun signUp(block: (SignUpBuilder) -> Any?): ClerkResult<SignUp, ClerkErrorResponse> {
        val phone = SignUpBuilder().also { block(it) }.phone?.trim()
        if (phone.isNullOrEmpty()) return Clerk.unavailable()
        if (phoneUser(phone) != null) {
            return Clerk.unavailable("form_identifier_exists", "That phone number is taken. Please try another.")
        }
        return ClerkResult.success(SignUp("sua_" + UUID.randomUUID(), SignUp.Status.MISSING_REQUIREMENTS, phone = phone))
    }

    /** Only the signed-in session can be made active (it already is). */
    suspend fun setActive(sessionId: String): ClerkResult<Session, ClerkErrorResponse> {
        val session = Clerk.session?.takeIf { it.id == sessionId }
            ?: return Clerk.unavailable("session_not_found", "No session to activate. Please sign in again.")
        return ClerkResult.success(session)
    }

    /** The signed-in session's token (the same one for the whole session); none while signed out. */
    suspend fun getToken(options: GetTokenOptions = GetTokenOptions()): ClerkResult<String, ClerkErrorResponse> {
        val session = Clerk.session?.takeIf { it.status == Session.SessionStatus.ACTIVE }
            ?: return Clerk.unavailable("no_active_session", "Not signed in.")
        return ClerkResult.success("local." + session.id)
    }

    /** Revoking the signed-in session signs out; any other session is unknown here. */
    suspend fun revokeSession(session: Session): ClerkResult<Session, ClerkErrorResponse> {
        if (Clerk.session?.id != session.id) return Clerk.unavailable("session_not_found", "No session to revoke.")
        Clerk.clearSession()
        return ClerkResult.success(session.copy(status = Session.SessionStatus.REVOKED))
    }

    /** Clears the user and session; always succeeds. */
    suspend fun signOut(sessionId: String? = null): ClerkResult<Unit, ClerkErrorResponse> {
        Clerk.clearSession()
        return ClerkResult.success(Unit)
    }

    /** Handles an OAuth or magic-link callback; with no sign-in in flight nothing matches, so false. */
    fun handle(uri: Uri?): Boolean = false
}
