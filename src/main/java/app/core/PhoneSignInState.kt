/*
 * State of the phone sign-in screen; the defaults give the Number step, idle and empty.
 */
package app.core

data class PhoneSignInState(
    val step: VerifyStep = VerifyStep.Number,
    val busy: Boolean = false,
    val error: String? = null,
    val phone: String = "",
    val codeSent: Boolean = false,
)
