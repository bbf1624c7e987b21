// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.auth

import com.dradalin.api.Clerk
import com.dradalin.api.auth.builders.SignInWithOtpBuilder
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.signin.SignIn

/**
 * The one-time-code sign-in request: a local user's number gets a code and the sign-in waits for
 * its first factor; an unknown number is form_identifier_not_found; no number fails.
 */
suspend fun signInWithOtp(auth: Auth, builder: SignInWithOtpBuilder): ClerkResult<SignIn, ClerkErrorResponse> {
    val phone = builder.phone?.trim()
    if (phone.isNullOrEmpty()) return Clerk.unavailable()
    if (auth.phoneUser(phone) == null) {
        return Clerk.unavailable("form_identifier_not_found", "Couldn't find your account.")
    }
    val signIn = SignIn("sia_" + java.util.UUID.randomUUID(), SignIn.Status.NEEDS_FIRST_FACTOR, phone = phone)
    auth.sendPhoneCode(signIn.id, phone)
    return ClerkResult.success(signIn)
}

/** The ID-token sign-in request; with no sign-in service it fails (success type: see Auth.signInWithOAuth). */
suspend fun signInWithIdToken(auth: Auth, idToken: String): ClerkResult<Nothing, ClerkErrorResponse> =
    Clerk.unavailable()
