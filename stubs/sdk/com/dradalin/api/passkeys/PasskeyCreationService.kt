// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.passkeys

import kotlinx.serialization.json.JsonBuilder

/** Passkeys. No passkey is ever created; only the JSON set-up the app calls is kept. */
object PasskeyCreationService {
    /** Sets up the JSON format for passkey requests (short name as app/intelligence/SwitchFunction.kt calls it). */
    fun a(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.explicitNulls = false
    }
}
