/*
 * Immutable password sign-in state that defaults to the Credentials step, not busy, with no error,
 * no factors and no code sent.
 */
package app.core

import com.dradalin.api.network.model.factor.Factor

data class PasswordSignInState(
    val step: ResetStep = ResetStep.Credentials,
    val busy: Boolean = false,
    val error: String? = null,
    val factor: Factor? = null,
    val factors: List<Factor> = emptyList(),
    val codeSent: Boolean = false,
)
