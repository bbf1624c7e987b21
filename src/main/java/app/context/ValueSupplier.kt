/*
 * Supplier whose kind selects the result: kind 0 wraps text in t, kind 2 turns text into a
 * supported region code before q_2.E, and other kinds pass text to q_2.E, using an empty string
 * for null.
 */
package app.context

import app.core.PhoneFormatter
import app.state.t
import app.compose.q_2
import java.util.Collections
import java.util.Locale

class ValueSupplier(
    val text: String?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val b = text
        when (kind) {
            0 -> return t(b)

            1 -> return q_2.E(b ?: "")

            2 -> {
                val a1 = PhoneFormatter.phoneUtil
                // Unknown or missing region codes fall back to "US"
                val s1 = if (b != null) {
                            // Upper-casing with Locale.ROOT checks input such as "gb" as "GB".
                            val candidate = b.uppercase(Locale.ROOT)
                                .takeIf { it in Collections.unmodifiableSet(a1.f) }
                            candidate ?: "US"
                        } else "US"

                return q_2.E(s1)
            }

            else -> return q_2.E(b ?: "")
        }
    }

}
