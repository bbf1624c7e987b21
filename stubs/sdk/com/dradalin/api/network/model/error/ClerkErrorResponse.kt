// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.network.model.error

/** The errors that the sign-in service answered with. */
data class ClerkErrorResponse(val errors: List<Error> = emptyList())

/** One error: a machine [code] and the texts for people. */
data class Error(
    val code: String? = null,
    val message: String? = null,
    val longMessage: String? = null,
) {
    /** [code] under the short name that clerk/auth/DeviceAttestationRecovery.kt reads. */
    val c: String?
        get() = code
}

/** The first error's long message, or else its message; null when there is none. */
fun ClerkErrorResponse.firstMessage(): String? =
    errors.firstOrNull()?.let { it.longMessage ?: it.message }
