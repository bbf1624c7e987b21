// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.sso

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
enum class OAuthProvider {
    GOOGLE,
    APPLE;

    companion object {
        /** The serializer, under the short name app/model2/ApiLookupSupplier.java calls. */
        @JvmStatic
        fun a(): KSerializer<OAuthProvider> = serializer()
    }
}
