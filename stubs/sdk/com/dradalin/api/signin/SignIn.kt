// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in, or a phone
// number's code (SmsInbox), makes a local user and session on this device; every other way of signing in fails.
package com.dradalin.api.signin

import com.dradalin.api.Clerk
import com.dradalin.api.auth.builders.SendCodeBuilder
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.network.serialization.ClerkResult
import kotlinx.serialization.Serializable

/**
 * A sign-in attempt; the stand-in makes finished (COMPLETE) ones for an email and password, and for
 * a phone number ones that wait for the code sent to [phone] (NEEDS_FIRST_FACTOR).
 */
@Serializable
data class SignIn(
    val id: String,
    val status: Status,
    val createdSessionId: String? = null,
    val supportedFirstFactors: List<Factor>? = null,
    val phone: String? = null,
) {
    enum class Status { NEEDS_IDENTIFIER, NEEDS_FIRST_FACTOR, NEEDS_SECOND_FACTOR, NEEDS_NEW_PASSWORD, COMPLETE, UNKNOWN }
}

/** Sends a new code to this phone sign-in's number (or the one given); other sign-ins fail. */
suspend fun SignIn.sendCode(block: (SendCodeBuilder) -> Any?): ClerkResult<SignIn, ClerkErrorResponse> {
    val phone = SendCodeBuilder().also { block(it) }.phone ?: this.phone
    if (phone == null || status != SignIn.Status.NEEDS_FIRST_FACTOR) return Clerk.unavailable()
    Clerk.auth.sendPhoneCode(id, phone)
    return ClerkResult.success(copy(phone = phone))
}

/**
 * Checks the code last sent for this phone sign-in: the right one signs its user in (a new session,
 * as the password sign-in makes) and completes the sign-in; a wrong one fails.
 */
suspend fun SignIn.verifyCode(code: String): ClerkResult<SignIn, ClerkErrorResponse> {
    val phone = Clerk.auth.checkPhoneCode(id, code)
        ?: return Clerk.unavailable("form_code_incorrect", "Incorrect code")
    val user = Clerk.auth.phoneUser(phone) ?: return Clerk.unavailable("form_identifier_not_found", "Couldn't find your account.")
    val session = Clerk.auth.startSession(user)
    return ClerkResult.success(copy(status = SignIn.Status.COMPLETE, createdSessionId = session.id))
}
