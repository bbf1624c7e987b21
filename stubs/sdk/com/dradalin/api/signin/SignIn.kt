// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in, or a phone
// number's code (SmsInbox), makes a local user and session on this device; a password is reset with a
// code sent to the account's email (SmsInbox too); every other way of signing in fails.
package com.dradalin.api.signin

import com.dradalin.api.Clerk
import com.dradalin.api.auth.builders.SendCodeBuilder
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.network.serialization.ClerkResult
import kotlinx.serialization.Serializable

/**
 * A sign-in attempt; the stand-in makes finished (COMPLETE) ones for an email and password, for
 * a phone number ones that wait for the code sent to [phone] (NEEDS_FIRST_FACTOR), and for an email
 * without a password ones that offer its password reset ([email], NEEDS_FIRST_FACTOR, then
 * NEEDS_NEW_PASSWORD once the code is right).
 */
@Serializable
data class SignIn(
    val id: String,
    val status: Status,
    val createdSessionId: String? = null,
    val supportedFirstFactors: List<Factor>? = null,
    val phone: String? = null,
    val email: String? = null,
) {
    enum class Status { NEEDS_IDENTIFIER, NEEDS_FIRST_FACTOR, NEEDS_SECOND_FACTOR, NEEDS_NEW_PASSWORD, COMPLETE, UNKNOWN }
}

/**
 * Sends a new code to this phone sign-in's number (or the one given), or a password reset's code to
 * its email; other sign-ins fail.
 */
suspend fun SignIn.sendCode(block: (SendCodeBuilder) -> Any?): ClerkResult<SignIn, ClerkErrorResponse> {
    if (email != null && status == SignIn.Status.NEEDS_FIRST_FACTOR) {
        Clerk.auth.sendPhoneCode(id, email)
        return ClerkResult.success(this)
    }
    val phone = SendCodeBuilder().also { block(it) }.phone ?: this.phone
    if (phone == null || status != SignIn.Status.NEEDS_FIRST_FACTOR) return Clerk.unavailable()
    Clerk.auth.sendPhoneCode(id, phone)
    return ClerkResult.success(copy(phone = phone))
}

/**
 * Checks the code last sent for this phone sign-in: the right one signs its user in (a new session,
 * as the password sign-in makes) and completes the sign-in; a wrong one fails. For a password reset
 * the right code lets the sign-in take a new password ([resetPassword]).
 */
suspend fun SignIn.verifyCode(code: String): ClerkResult<SignIn, ClerkErrorResponse> {
    val phone = Clerk.auth.checkPhoneCode(id, code)
        ?: return Clerk.unavailable("form_code_incorrect", "Incorrect code")
    if (email != null) return ClerkResult.success(copy(status = SignIn.Status.NEEDS_NEW_PASSWORD))
    val user = Clerk.auth.phoneUser(phone) ?: return Clerk.unavailable("form_identifier_not_found", "Couldn't find your account.")
    val session = Clerk.auth.startSession(user)
    return ClerkResult.success(copy(status = SignIn.Status.COMPLETE, createdSessionId = session.id))
}

/**
 * Makes [password] the account's password once the reset's code was right, and signs its user in
 * (a new session); any other sign-in fails.
 */
suspend fun SignIn.resetPassword(password: String): ClerkResult<SignIn, ClerkErrorResponse> {
    if (email == null || status != SignIn.Status.NEEDS_NEW_PASSWORD) return Clerk.unavailable()
    if (password.isEmpty()) return Clerk.unavailable("form_password_incorrect", "Enter a new password.")
    val user = Clerk.auth.setPassword(email, password)
        ?: return Clerk.unavailable("form_identifier_not_found", "Couldn't find your account.")
    val session = Clerk.auth.startSession(user)
    return ClerkResult.success(copy(status = SignIn.Status.COMPLETE, createdSessionId = session.id))
}
