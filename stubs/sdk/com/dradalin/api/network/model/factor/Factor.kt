// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.network.model.factor

import kotlinx.serialization.Serializable

/** A way to verify a sign-in ("email_code", "phone_code", "password", "totp", ...). */
@Serializable
data class Factor(
    val strategy: String,
    val safeIdentifier: String? = null,
    val primary: Boolean? = null,
)

/** The orders in which factors are listed (used through app/sort/SortComparator.kt). */
object FactorComparators {
    /** By strategy name. */
    fun a(x: Factor, y: Factor): Int = x.strategy.compareTo(y.strategy)

    /** By the identifier shown to the user, a missing one first. */
    fun b(x: Factor, y: Factor): Int = compareValues(x.safeIdentifier, y.safeIdentifier)

    /** Primary factors first. */
    fun c(x: Factor, y: Factor): Int = compareValues(y.primary == true, x.primary == true)

    /** Primary first, then by strategy, then by identifier. */
    fun d(x: Factor, y: Factor): Int {
        val primary = c(x, y)
        if (primary != 0) return primary
        val strategy = a(x, y)
        return if (strategy != 0) strategy else b(x, y)
    }
}
