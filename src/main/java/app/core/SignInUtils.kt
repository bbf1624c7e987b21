/*
 * Sign-in helpers: one turns typed phone input into a plus-prefixed digit string or throws, and
 * the other either unwraps a successful result or throws based on the first error code.
 */
package app.core

import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.getErrorMessage

/**
 * "(555) 123-4567" keeps 10 digits and becomes "+15551234567", which is 11 digits and within
 * 8..15. A letter or more than 15 digits throws IllegalStateException with the shown hint.
 */
internal fun normalizePhone(input: String): String {
    val trimmedInput = input.trim()
    val digits = trimmedInput.filter(Char::isDigit)
    val numeric = when {
        trimmedInput.startsWith("+") -> "+$digits"
        digits.length == 10 -> "+1$digits"
        else -> "+$digits"
    }
    val looksLikePhone = trimmedInput.all { it.isDigit() || it in "+-() ." } &&
        (numeric.length - 1) in 8..15
    if (!looksLikePhone) error("Enter your phone number with its country code, like +1 555 123 4567.")
    return numeric
}

/**
 * Only the first error code is checked, and a null error falls to the generic message;
 * AccountException is a separate type so callers can catch it on its own.
 */
internal fun <T> unwrapResult(result: ClerkResult<T, ClerkErrorResponse>): T =
    when (result) {
        is ClerkResult.Success -> result.value
        is ClerkResult.Failure -> when (result.error?.errors?.firstOrNull()?.code) {
            "sign_up_restricted_waitlist" -> error("Lumen is in private beta. Join the waitlist at lumen.example.")
            "form_identifier_not_found" -> throw AccountException()
            "form_identifier_exists" -> error("This number already belongs to another Lumen account.")
            else -> error(result.getErrorMessage())
        }
    }
