// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.signup

import com.dradalin.api.Clerk
import com.dradalin.api.auth.builders.SendCodeBuilder
import com.dradalin.api.auth.types.VerificationType
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import kotlinx.serialization.Serializable

/** A sign-up attempt. The stand-in never starts one. */
@Serializable
data class SignUp(
    val id: String,
    val status: Status,
    val createdSessionId: String? = null,
) {
    enum class Status { MISSING_REQUIREMENTS, COMPLETE, ABANDONED, UNKNOWN }
}

/** Sends a verification code for this sign-up; with no sign-in service it fails. */
suspend fun SignUp.sendCode(block: (SendCodeBuilder) -> Any?): ClerkResult<SignUp, ClerkErrorResponse> {
    block(SendCodeBuilder())
    return Clerk.unavailable()
}

/** Checks a code of the given type for this sign-up; with no sign-in service it fails. */
suspend fun SignUp.verifyCode(code: String, type: VerificationType): ClerkResult<SignUp, ClerkErrorResponse> =
    Clerk.unavailable()
