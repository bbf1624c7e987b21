// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.user

import com.dradalin.api.Clerk
import com.dradalin.api.emailaddress.EmailAddress
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.phonenumber.PhoneNumber
import kotlinx.serialization.json.JsonObject

/** A signed-in user; the stand-in makes one per email signed in with a password. */
data class User(
    val id: String,
    val firstName: String? = null,
    val emailAddresses: List<EmailAddress> = emptyList(),
    val phoneNumbers: List<PhoneNumber> = emptyList(),
    val primaryPhoneNumber: PhoneNumber? = null,
    val unsafeMetadata: JsonObject? = null,
) {
    /** Fields to change with [update]; [unsafeMetadata] is a JSON object as text. */
    data class UpdateParams(val unsafeMetadata: String? = null)
}

/** Saves changes to the user; with no sign-in service it fails. */
suspend fun User.update(params: User.UpdateParams): ClerkResult<User, ClerkErrorResponse> =
    Clerk.unavailable()

/** Fetches the user again; with no sign-in service it fails. */
suspend fun User.reload(): ClerkResult<User, ClerkErrorResponse> =
    Clerk.unavailable()

/** Adds a phone number to the user; with no sign-in service it fails. */
suspend fun User.createPhoneNumber(phone: String): ClerkResult<PhoneNumber, ClerkErrorResponse> =
    Clerk.unavailable()
