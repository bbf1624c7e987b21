/*
 * Pairs an account's phone number, which may be null, with whether its prompt was skipped.
 */
package app.core

data class AccountPhone(
    val number: String?,
    val promptSkipped: Boolean,
)
