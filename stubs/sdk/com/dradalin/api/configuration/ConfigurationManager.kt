// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.configuration

import com.dradalin.api.ClerkConfigurationOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Loads the sign-in service's configuration. The members keep the short names that the app's
 * merged lambdas use: [a] is the scope configuration runs in, [i] whether configuring is wanted.
 * There is no service, so nothing is ever loaded.
 */
class ConfigurationManager {
    val a: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    var i: Boolean = false

    /** One configuration attempt; with no service there is nothing to load. */
    suspend fun a(options: ClerkConfigurationOptions?, attempt: Int) {
    }
}
