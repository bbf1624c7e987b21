// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in, or a phone
// number's code (SmsInbox), makes a local user and session on this device; every other way of signing in fails.
package com.dradalin.api.signup

import com.dradalin.api.Clerk
import com.dradalin.api.auth.builders.SendCodeBuilder
import com.dradalin.api.auth.types.VerificationType
import com.dradalin.api.phonenumber.PhoneNumber
import com.dradalin.api.user.User
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import kotlinx.serialization.Serializable

/** A sign-up attempt; the stand-in starts one for a phone number no local user has. */
@Serializable
data class SignUp(
    val id: String,
    val status: Status,
    val createdSessionId: String? = null,
    val phone: String? = null,
) {
    enum class Status { MISSING_REQUIREMENTS, COMPLETE, ABANDONED, UNKNOWN }
}

/** Sends a code to this phone sign-up's number (or the one given); other sign-ups fail. */
suspend fun SignUp.sendCode(block: (SendCodeBuilder) -> Any?): ClerkResult<SignUp, ClerkErrorResponse> {
    val phone = SendCodeBuilder().also { block(it) }.phone ?: this.phone
    if (phone == null || status != SignUp.Status.MISSING_REQUIREMENTS) return Clerk.unavailable()
    Clerk.auth.sendPhoneCode(id, phone)
    return ClerkResult.success(copy(phone = phone))
}

/**
 * Checks the phone code last sent for this sign-up: the right one makes a user with that (verified)
 * number, signs it in and completes the sign-up; a wrong one, or another type, fails.
 */
suspend fun SignUp.verifyCode(code: String, type: VerificationType): ClerkResult<SignUp, ClerkErrorResponse> {
    if (type != VerificationType.PHONE) return Clerk.unavailable()
    val phone = Clerk.auth.checkPhoneCode(id, code)
        ?: return Clerk.unavailable("form_code_incorrect", "Incorrect code")
    val number = PhoneNumber(phone, isVerified = true)
    val user = User("user_" + java.util.UUID.randomUUID(), phoneNumbers = listOf(number), primaryPhoneNumber = number)
    Clerk.auth.saveUser(user)
    val session = Clerk.auth.startSession(user)
    return ClerkResult.success(copy(status = SignUp.Status.COMPLETE, createdSessionId = session.id))
}
