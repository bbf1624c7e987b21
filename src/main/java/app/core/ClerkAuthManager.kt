/*
 * Drives a phone sign-in or sign-up through the auth SDK and ends with a session id that
 * completeAuth activates. signInWithPhone or signUpWithPhone starts a flow and records which one
 * is live in signIn, signUp and isTicketFlow. sendVerificationCode and verifyCode read that same
 * state, so a start call must come first. Numbers matching ChinaPhoneAuth.PHONE_PATTERN first try
 * an SMS code from ChinaPhoneAuth, whose result verifyCode exchanges for a sign-in through
 * signInWithTicket.
 */
package app.core

import okhttp3.OkHttpClient as RequestConfig
import app.model2.ChinaPhoneAuth
import app.model2.RequestException
import com.dradalin.api.Clerk
import com.dradalin.api.auth.builders.SendCodeBuilder
import com.dradalin.api.auth.builders.SignInWithOtpBuilder
import com.dradalin.api.auth.builders.SignUpBuilder
import com.dradalin.api.auth.types.VerificationType
import com.dradalin.api.signin.SignIn
import com.dradalin.api.signin.sendCode
import com.dradalin.api.signin.verifyCode
import com.dradalin.api.signup.SignUp
import com.dradalin.api.signup.sendCode as sendSignUpCode
import com.dradalin.api.signup.verifyCode as verifySignUpCode

class ClerkAuthManager(
    private val authStore: AuthStore
) {
    private val baseUrl = "https://api.example"
    private var signIn: SignIn? = null
    private var signUp: SignUp? = null
    /**
     * When true, resend and verify go through ChinaPhoneAuth and ignore signIn and signUp.
     */
    private var isTicketFlow = false
    internal var phoneNumber: String = ""

    suspend fun setActiveSession(sessionId: String) {
        val client = unwrapResult(Clerk.auth.setActive(sessionId))
        // Throws unless the client returned by setActive, the SDK's current session and its
        // current user all agree with sessionId, so a mismatch makes the user sign in again.
        if (client.id != sessionId || Clerk.session?.id != sessionId || Clerk.user?.id != client.user?.id) {
            throw IllegalStateException("Your session changed. Please sign in again.")
        }
    }


    suspend fun sendVerificationCode() {
        if (isTicketFlow) {
            ChinaPhoneAuth.requestSignInSmsCode(baseUrl, phoneNumber)
            return
        }

        // A sign-in attempt is checked before a sign-up, and each send replaces the stored attempt
        // with the one the SDK returns, so verifyCode works on the latest state.
        val currentSignIn = signIn
        if (currentSignIn != null) {
            val callback = { t: SendCodeBuilder -> t.phone = phoneNumber
            }
            signIn = unwrapResult(currentSignIn.sendCode(callback))
            return
        }

        // With neither flow started there is nothing to resend.
        val currentSignUp = signUp ?: throw IllegalStateException("Start signing in again.")
        val callback = { t: SendCodeBuilder -> t.phone = phoneNumber
        }
        signUp = unwrapResult(currentSignUp.sendSignUpCode(callback))
    }

    suspend fun signInWithPhone(phone: String) {
        // Clears stored auth state first; the three fields are reset so leftovers from an earlier
        // flow cannot steer resend or verify.
        authStore.invoke()
        signIn = null
        signUp = null
        isTicketFlow = false
        phoneNumber = phone
        if (ChinaPhoneAuth.PHONE_PATTERN.matches(phone)) {
            // A RequestException from the SMS request is swallowed, isTicketFlow stays false, and
            // the number falls through to the SDK's OTP sign-in.
            try {
                ChinaPhoneAuth.requestSignInSmsCode(baseUrl, phone)
                isTicketFlow = true
                return
            } catch (_: RequestException) {
            }
        }
        val callback = { t: SignInWithOtpBuilder -> t.phone = phone
        }
        signIn = unwrapResult(Clerk.auth.signInWithOtp(callback))
    }

    suspend fun signUpWithPhone(phone: String) {
        signIn = null
        signUp = null
        isTicketFlow = false
        phoneNumber = phone
        val callback = { t: SignUpBuilder -> t.phone = phone
        }
        // Creating the sign-up and sending its code are two SDK calls; only the result returned
        // after sending is stored in signUp.
        val startedSignUp = unwrapResult(Clerk.auth.signUp(callback))
        val sendCallback = { t: SendCodeBuilder -> t.phone = phone
        }
        signUp = unwrapResult(startedSignUp.sendSignUpCode(sendCallback))
    }

    suspend fun verifyCode(code: String): String {
        if (isTicketFlow) {
            // The SMS code is exchanged, with a new OkHttpClient, for a value passed to
            // signInWithTicket; signIn and signUp are left untouched.
            val ticket = ChinaPhoneAuth.signInWithSmsCode(baseUrl, phoneNumber, code, RequestConfig())
            val signedIn = unwrapResult(Clerk.auth.signInWithTicket(ticket))
            return signedIn.completedSignInSessionId()
        }
        val currentSignIn = signIn
        if (currentSignIn != null) {
            val verified = unwrapResult(currentSignIn.verifyCode(code))
            signIn = verified
            return verified.completedSignInSessionId()
        }
        val currentSignUp = signUp ?: throw IllegalStateException("Start signing in again.")
        val verified = unwrapResult(currentSignUp.verifySignUpCode(code, VerificationType.PHONE))
        signUp = verified
        // A verified code alone may leave the sign-up short of COMPLETE, and any other status is
        // reported as needing Apple or Google.
        if (verified.status != SignUp.Status.COMPLETE) {
            throw IllegalStateException("Sign-up needs more details. Continue with Apple or Google.")
        }
        return verified.createdSessionId
            ?: throw IllegalStateException("Sign-up did not create a session. Please try again.")
    }

    /**
     * Turns a sign-in result into its session id; both a COMPLETE status without a session id and
     * any other status throw.
     */
    private fun SignIn.completedSignInSessionId(): String {
        return if (status == SignIn.Status.COMPLETE) {
            createdSessionId ?: throw IllegalStateException("Sign-in did not create a session. Please try again.")
        } else {
            throw IllegalStateException("This account needs another verification step. Sign in with email instead.")
        }
    }

    /** Makes [sessionId] the SDK's active session (CompleteAuthContinuation's suspension): [setActiveSession]. */
    suspend fun completeAuth(sessionId: String) = setActiveSession(sessionId)
}
