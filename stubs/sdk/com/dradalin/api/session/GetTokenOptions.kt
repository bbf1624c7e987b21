// Stand-in for the sign-in SDK (not served to this build); it always stays signed out.
package com.dradalin.api.session

/** Options for Auth.getToken; [skipCache] asks for a fresh token. */
data class GetTokenOptions(val skipCache: Boolean = false)
