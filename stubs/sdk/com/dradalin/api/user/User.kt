// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.user

import com.dradalin.api.Clerk
import com.dradalin.api.emailaddress.EmailAddress
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.phonenumber.PhoneNumber
import kotlinx.serialization.json.Json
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

/** Saves the given fields of the user (its unsafe metadata, a JSON object as text). */
suspend fun User.update(params: User.UpdateParams): ClerkResult<User, ClerkErrorResponse> {
    val stored = Clerk.auth.storedUser(id) ?: this
    val metadata = params.unsafeMetadata?.let { Json.parseToJsonElement(it) as? JsonObject }
        ?: return ClerkResult.success(stored)
    val updated = stored.copy(unsafeMetadata = metadata)
    Clerk.auth.saveUser(updated)
    return ClerkResult.success(updated)
}

/** Fetches the stored user again (the signed-in one follows it); an unknown user fails. */
suspend fun User.reload(): ClerkResult<User, ClerkErrorResponse> {
    val stored = Clerk.auth.storedUser(id) ?: return Clerk.unavailable("user_not_found", "Couldn't find your account.")
    Clerk.auth.saveUser(stored)
    return ClerkResult.success(stored)
}

/**
 * Starts adding [phone] to the user (unverified until PhoneNumber.attemptVerification); a number
 * another user has fails with form_identifier_exists.
 */
suspend fun User.createPhoneNumber(phone: String): ClerkResult<PhoneNumber, ClerkErrorResponse> {
    val owner = Clerk.auth.phoneUser(phone)
    if (owner != null && owner.id != id) {
        return Clerk.unavailable("form_identifier_exists", "That phone number is taken. Please try another.")
    }
    return ClerkResult.success(PhoneNumber(phone))
}
