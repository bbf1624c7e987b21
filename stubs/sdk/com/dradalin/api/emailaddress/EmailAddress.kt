// Stand-in for the sign-in SDK (not served to this build); it always stays signed out.
package com.dradalin.api.emailaddress

/** An e-mail address on a user's account. */
data class EmailAddress(val emailAddress: String)
