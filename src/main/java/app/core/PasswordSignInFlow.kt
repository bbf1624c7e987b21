package app.core

import com.dradalin.api.network.model.factor.Factor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The email/password sign-in: its state, with the second factor chosen for verification. */
class PasswordSignInFlow {
    val mutableState = MutableStateFlow(PasswordSignInState())
    val state = mutableState.asStateFlow()

    /** Makes [factor] the factor being verified. */
    fun selectFactor(factor: Factor) {
        mutableState.update { it.copy(factor = factor) }
    }
}
