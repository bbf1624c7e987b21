/*
 * Converts sign-in and sign-up results into the shared OAuthResult type. API and HTTP failures
 * stay failures of the new result type. The two functions mirror each other and differ only in
 * which OAuthResult field a success fills.
 */
package com.dradalin.api.sso

import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.model.error.firstMessage
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.ClerkResult.Failure.ErrorType
import com.dradalin.api.signin.SignIn
import com.dradalin.api.signup.SignUp

/**
 * A success wraps the SignIn, so the resultType of the OAuthResult reads SIGN_IN.
 */
fun ClerkResult<SignIn, ClerkErrorResponse>.signInToOAuthResult():
  ClerkResult<OAuthResult, ClerkErrorResponse> {
  return when (this) {
    is ClerkResult.Success -> ClerkResult.success(OAuthResult(signIn = this.value))
    is ClerkResult.Failure -> {
      when (this.errorType) {
        ErrorType.API -> {
          val error = this.error
          ClerkResult.apiFailure(error = error)
        }
        ErrorType.HTTP -> {
          val error = this.error
          // HTTP failures are expected to carry a status code, and a null code throws
          // NullPointerException here.
          val code = this.code!!
          ClerkResult.httpFailure(code = code, error = error)
        }
        ErrorType.UNKNOWN -> {
          // Unknown failures are not returned: error throws IllegalStateException with the first
          // error message, or the text null when there is no error body.
          val error = this.error as ClerkErrorResponse?
          error(error?.firstMessage().toString())
        }
      }
    }
  }
}

/**
 * A success wraps the SignUp and leaves signIn null, so resultType reads SIGN_UP.
 */
fun ClerkResult<SignUp, ClerkErrorResponse>.signUpToOAuthResult():
  ClerkResult<OAuthResult, ClerkErrorResponse> {
  return when (this) {
    is ClerkResult.Success -> ClerkResult.success(OAuthResult(signUp = this.value))
    is ClerkResult.Failure -> {
      when (this.errorType) {
        ErrorType.API -> {
          val error = this.error
          ClerkResult.apiFailure(error = error)
        }
        ErrorType.HTTP -> {
          val error = this.error
          val code = this.code!!
          ClerkResult.httpFailure(code = code, error = error)
        }
        ErrorType.UNKNOWN -> {
          // Throws the same way as the sign-in conversion.
          val error = this.error as ClerkErrorResponse?
          error(error?.firstMessage().toString())
        }
      }
    }
  }
}
