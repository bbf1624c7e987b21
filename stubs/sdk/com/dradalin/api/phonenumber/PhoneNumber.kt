// Stand-in for the sign-in SDK (not served to this build): a signed-in user's number is verified by
// the code sent to it (SmsInbox).
package com.dradalin.api.phonenumber

import com.dradalin.api.Clerk
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult

/** A phone number on a user's account. */
data class PhoneNumber(val phoneNumber: String, val isVerified: Boolean = false)

/** Sends a code to the number (SmsInbox) for the signed-in user; fails while signed out. */
suspend fun PhoneNumber.prepareVerification(): ClerkResult<PhoneNumber, ClerkErrorResponse> {
    if (Clerk.user == null) return Clerk.unavailable("no_active_session", "Not signed in.")
    Clerk.auth.sendPhoneCode(phoneNumber, phoneNumber)
    return ClerkResult.success(this)
}

/**
 * Checks the code last sent to the number: the right one puts the number, verified, on the
 * signed-in user's account (kept for phone sign-in); a wrong one fails.
 */
suspend fun PhoneNumber.attemptVerification(code: String): ClerkResult<PhoneNumber, ClerkErrorResponse> {
    val user = Clerk.user ?: return Clerk.unavailable("no_active_session", "Not signed in.")
    Clerk.auth.checkPhoneCode(phoneNumber, code) ?: return Clerk.unavailable("form_code_incorrect", "Incorrect code")
    val verified = copy(isVerified = true)
    val stored = Clerk.auth.storedUser(user.id) ?: user
    Clerk.auth.saveUser(
        stored.copy(
            phoneNumbers = stored.phoneNumbers.filter { it.phoneNumber != phoneNumber } + verified,
            primaryPhoneNumber = stored.primaryPhoneNumber ?: verified,
        ),
    )
    return ClerkResult.success(verified)
}
