// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.auth.builders

/** What Auth.signInWithOtp is filled with. */
class SignInWithOtpBuilder {
    var phone: String? = null
}

/** What Auth.signInWithPassword is filled with. */
class SignInWithPasswordBuilder {
    var identifier: String? = null
    var password: String? = null
}

/** What SignIn.sendCode and SignUp.sendCode are filled with. */
class SendCodeBuilder {
    var phone: String? = null
}

/** What Auth.signUp is filled with. */
class SignUpBuilder {
    var phone: String? = null
}
