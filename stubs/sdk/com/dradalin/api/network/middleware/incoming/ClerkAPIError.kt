// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.network.middleware.incoming

/** An error answer from the sign-in service, thrown with its error code. */
class ClerkAPIError(val code: String?, message: String? = null) : Exception(message) {
    /** [code] under the short name that clerk/auth/DeviceAttestationRecovery.kt reads. */
    val a: String?
        get() = code
}
