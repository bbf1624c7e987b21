// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.session

/** Options for Auth.getToken; [skipCache] asks for a fresh token. */
data class GetTokenOptions(val skipCache: Boolean = false)
