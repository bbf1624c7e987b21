package app.photos

import java.io.IOException

class GrantResultHandler(val kind: Int) : p.b_2, d7.m_2 {
    constructor(source: i7.a_2, info: o7.r_2, data: o7.w_2, error: IOException, canceled: Boolean) : this(21)

    // Hands the permission results to the request that is waiting for them.
    override fun b(result: Any?) {
        val grants = result as Map<*, *>
        AppGlobals.pendingGrants?.W(grants)
        // Cleared after delivery so a later result is never handed to a request already answered.
        AppGlobals.pendingGrants = null
    }

    override fun invoke(value: Any?) {
        val target = value as i7.j_2
        when (kind) {
            21 -> target.w = 1
        }
    }
}
