package com.dradalin.api.sso

import com.dradalin.api.signin.SignIn
import com.dradalin.api.signup.SignUp
import kotlinx.serialization.Serializable

/**
 * Result of an OAuth sign in or sign up when using SSO. [resultType] is [ResultType.SIGN_IN] when
 * [signIn] is set, otherwise [ResultType.SIGN_UP].
 */
@Serializable
data class OAuthResult(val signIn: SignIn? = null, val signUp: SignUp? = null) {
  /**
   * Both null also yields SIGN_UP, and signIn wins when both are set.
   */
  val resultType: ResultType
    get() = if (signIn != null) ResultType.SIGN_IN else ResultType.SIGN_UP
}
