// Stand-in for the sign-in SDK (not served to this build); it always stays signed out.
package com.dradalin.api.configuration

/** Sets up the device id that sign-in requests would carry; no requests are made, so no id is made. */
object DeviceIdGenerator {
    fun initialize() {
    }
}
