// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.signin

import com.dradalin.api.Clerk
import com.dradalin.api.auth.builders.SendCodeBuilder
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.network.serialization.ClerkResult
import kotlinx.serialization.Serializable

/** A sign-in attempt; the stand-in makes only finished (COMPLETE) ones, for an email and password. */
@Serializable
data class SignIn(
    val id: String,
    val status: Status,
    val createdSessionId: String? = null,
    val supportedFirstFactors: List<Factor>? = null,
) {
    enum class Status { NEEDS_IDENTIFIER, NEEDS_FIRST_FACTOR, NEEDS_SECOND_FACTOR, NEEDS_NEW_PASSWORD, COMPLETE, UNKNOWN }
}

/** Sends a verification code for this sign-in; with no sign-in service it fails. */
suspend fun SignIn.sendCode(block: (SendCodeBuilder) -> Any?): ClerkResult<SignIn, ClerkErrorResponse> {
    block(SendCodeBuilder())
    return Clerk.unavailable()
}

/** Checks a code for this sign-in; with no sign-in service it fails. */
suspend fun SignIn.verifyCode(code: String): ClerkResult<SignIn, ClerkErrorResponse> =
    Clerk.unavailable()
