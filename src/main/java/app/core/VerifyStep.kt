package app.core

/** Steps of the phone sign-in: enter the number, enter the code sent to it, done. */
enum class VerifyStep {
    Number,
    Code,
    Complete,
}
