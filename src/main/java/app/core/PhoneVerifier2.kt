package app.core

import app.model2.ChinaPhoneAuth
import app.model2.RequestException
import com.dradalin.api.Clerk
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.phonenumber.PhoneNumber
import com.dradalin.api.phonenumber.attemptVerification
import com.dradalin.api.phonenumber.prepareVerification
import com.dradalin.api.session.GetTokenOptions
import com.dradalin.api.user.User
import com.dradalin.api.user.createPhoneNumber
import com.dradalin.api.user.reload
import com.dradalin.api.user.update
import okhttp3.OkHttpClient as c0_2
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Drives adding, verifying, and skipping an optional phone number — either a Clerk SMS verification or our
 * own code over `/account/china-phone` — and persists the dismissal.
 */
class PhoneVerifier2 {

    /**
     * Adds [phone] to the user's account and kicks off verification.
     *
     * A number matching [ChinaPhoneAuth.PHONE_PATTERN] first asks our backend for a code. When that's declined
     * (a [RequestException]), or the number doesn't match, Clerk's SMS verification is used instead.
     */
    suspend fun addPhoneNumber(phone: String) {
        // Both paths are cleared first, so a number from an earlier attempt can't steer the later
        // send or verify calls to the wrong provider.
        val user = Clerk.user ?: error("Sign in again to add a phone number.")
        pendingPhone = null
        phoneNumber = null
        if (ChinaPhoneAuth.PHONE_PATTERN.matches(phone)) {
            try {
                val token = fetchSessionToken()
                ChinaPhoneAuth.requestAccountPhoneCode(baseUrl, phone, token)
                pendingPhone = phone
                // Returning here leaves phoneNumber null; send and verify check pendingPhone first
                // and so stay on the backend path.
                return
            } catch (_: RequestException) {
                // Declined → fall through to Clerk's SMS below.
            }
        }
        // A number already on the account is reused rather than created a second time.
        val existing = user.phoneNumbers.firstOrNull { it.phoneNumber == phone }
            ?: unwrapResult(user.createPhoneNumber(phone))
        phoneNumber = unwrapResult(existing.prepareVerification())
    }

    /** Sends (or re-sends) a verification code: our path re-requests the code; the Clerk path re-prepares its number. */
    suspend fun sendVerificationCode() {
        // A non-null pendingPhone selects the backend. Otherwise the Clerk number from
        // addPhoneNumber is needed.
        val pending = pendingPhone
        if (pending == null) {
            val existing = phoneNumber ?: error("Enter your phone number first.")
            phoneNumber = unwrapResult(existing.prepareVerification())
        } else {
            // A declined re-request throws to the caller here; only addPhoneNumber falls back to
            // Clerk SMS.
            ChinaPhoneAuth.requestAccountPhoneCode(baseUrl, pending, fetchSessionToken())
        }
    }

    /** Checks [code] against the pending verification; throws if Clerk's code didn't match. */
    suspend fun verifyPhoneCode(code: String) {
        val pending = pendingPhone
        if (pending == null) {
            val existing = phoneNumber ?: error("Enter your phone number first.")
            val attempt = unwrapResult(existing.attemptVerification(code = code))
            check(attempt.isVerified) { "That code didn't work. Check it and try again." }
            // Reloading makes the newly verified number show up on Clerk.user.
            Clerk.user?.reload()
        } else {
            ChinaPhoneAuth.postRequest(
                baseUrl, "/account/china-phone",
                mapOf("phone" to pending, "code" to code), fetchSessionToken(), c0_2(),
            )
            Clerk.user?.reload()
        }
    }

    /** Records in the user's unsafe metadata that the phone prompt was skipped. */
    suspend fun skipPhonePrompt() {
        val user = Clerk.user ?: error("Sign in again to add a phone number.")
        val existing = (user.unsafeMetadata ?: JsonObject(emptyMap()))
        // Other metadata keys are kept; an existing phonePromptSkipped value is replaced with
        // true.
        val updated = JsonObject(existing + ("phonePromptSkipped" to JsonPrimitive(true)))
        unwrapResult(user.update(User.UpdateParams(unsafeMetadata = updated.toString())))
        Clerk.user?.reload()
    }

    /**
     * Any token failure is reported as a sign-in problem instead of its own error.
     */
    suspend fun fetchSessionToken(): String =
        when (val r = Clerk.auth.getToken(GetTokenOptions())) {
            is ClerkResult.Success -> r.value
            is ClerkResult.Failure -> error("Sign in again to add a phone number.")
        }

    private val baseUrl = "https://api.app.example"

    private var phoneNumber: PhoneNumber? = null

    /** Set when the code was requested through our own backend instead of Clerk SMS. */
    private var pendingPhone: String? = null
}
