// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.phonenumber

import com.dradalin.api.Clerk
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult

/** A phone number on a user's account. */
data class PhoneNumber(val phoneNumber: String, val isVerified: Boolean = false)

/** Sends a code to the number; with no sign-in service it fails. */
suspend fun PhoneNumber.prepareVerification(): ClerkResult<PhoneNumber, ClerkErrorResponse> =
    Clerk.unavailable()

/** Checks the code sent to the number; with no sign-in service it fails. */
suspend fun PhoneNumber.attemptVerification(code: String): ClerkResult<PhoneNumber, ClerkErrorResponse> =
    Clerk.unavailable()
