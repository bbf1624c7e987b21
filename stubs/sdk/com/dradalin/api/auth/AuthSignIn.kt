// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.auth

import com.dradalin.api.Clerk
import com.dradalin.api.auth.builders.SignInWithOtpBuilder
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.signin.SignIn

/** The one-time-code sign-in request; with no sign-in service it fails. */
suspend fun signInWithOtp(auth: Auth, builder: SignInWithOtpBuilder): ClerkResult<SignIn, ClerkErrorResponse> =
    Clerk.unavailable()

/** The ID-token sign-in request; with no sign-in service it fails (success type: see Auth.signInWithOAuth). */
suspend fun signInWithIdToken(auth: Auth, idToken: String): ClerkResult<Nothing, ClerkErrorResponse> =
    Clerk.unavailable()
