// Stand-in for the sign-in SDK (not served to this build); it always stays signed out.
package com.dradalin.api.session

import com.dradalin.api.user.User

/** A signed-in session. The stand-in never has one. */
data class Session(val id: String, val status: SessionStatus, val user: User? = null) {
    /** [id] under the short name that app/core/SessionTasks.kt reads. */
    val a: String
        get() = id

    enum class SessionStatus { ABANDONED, ACTIVE, ENDED, EXPIRED, REMOVED, REPLACED, REVOKED, PENDING, UNKNOWN }
}
