// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.session

import com.dradalin.api.user.User

/** A signed-in session; the stand-in makes an ACTIVE one at each email and password sign-in. */
data class Session(val id: String, val status: SessionStatus, val user: User? = null) {
    /** [id] under the short name that app/core/SessionTasks.kt reads. */
    val a: String
        get() = id

    enum class SessionStatus { ABANDONED, ACTIVE, ENDED, EXPIRED, REMOVED, REPLACED, REVOKED, PENDING, UNKNOWN }
}
