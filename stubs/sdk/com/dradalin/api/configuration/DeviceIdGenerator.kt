// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.configuration

/** Sets up the device id that sign-in requests would carry; no requests are made, so no id is made. */
object DeviceIdGenerator {
    fun initialize() {
    }
}
