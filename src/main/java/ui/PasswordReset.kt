package ui

import app.core.AuthManager
import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.model.factor.Factor
import com.dradalin.api.network.serialization.ClerkResult
import com.dradalin.api.network.serialization.getErrorMessage
import com.dradalin.api.signin.SignIn
import com.dradalin.api.signin.resetPassword
import com.dradalin.api.signin.sendCode
import com.dradalin.api.signin.verifyCode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import labels.factorLabel

/** What the reset form shows: where the code went, and whether a request is running. */
data class PasswordResetState(
    val destination: String? = null,
    val isLoading: Boolean = false,
    val codeSent: Boolean = false,
)

/**
 * The email sign-in's "forgot password" step (J09): ImpoSuspendTask kind 12 starts a sign-in for
 * the account email through [clerk] and picks its email reset factor; kind 11 (and 12) send the
 * reset code for that factor; [finish] takes the emailed code and the new password.
 */
class PasswordReset(val clerk: AuthManager) {
    /** The sign-in the reset belongs to, kept even when it has no reset factor. */
    var signIn: SignIn? = null

    /** True once a code was sent for the current sign-in. */
    var codeRequested = false

    val mutableState = MutableStateFlow(PasswordResetState())

    /** Sends the reset code for [factor]; a failure throws with the sign-in service's message. */
    suspend fun sendResetCode(factor: Factor) {
        val current = signIn ?: throw IllegalStateException("Enter your account email.")
        mutableState.update { it.copy(destination = factorLabel(factor), isLoading = true) }
        try {
            when (val result: ClerkResult<SignIn, ClerkErrorResponse> = current.sendCode { }) {
                is ClerkResult.Success -> signIn = result.value
                is ClerkResult.Failure -> throw IllegalStateException(result.getErrorMessage())
            }
            codeRequested = true
            mutableState.update { it.copy(codeSent = true) }
        } finally {
            mutableState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Checks the emailed [code] (once: a sign-in that already passed it keeps that), then sets
     * [newPassword] through the sign-in SDK, which signs the user in. A failure throws with the
     * sign-in service's message.
     */
    suspend fun finish(code: String, newPassword: String) {
        var current = signIn ?: throw IllegalStateException("Enter your account email.")
        mutableState.update { it.copy(isLoading = true) }
        try {
            if (current.status != SignIn.Status.NEEDS_NEW_PASSWORD) {
                current = when (val checked = current.verifyCode(code.trim())) {
                    is ClerkResult.Success -> checked.value
                    is ClerkResult.Failure -> throw IllegalStateException(checked.getErrorMessage())
                }
                signIn = current
            }
            when (val done = current.resetPassword(newPassword)) {
                is ClerkResult.Success -> signIn = done.value
                is ClerkResult.Failure -> throw IllegalStateException(done.getErrorMessage())
            }
        } finally {
            mutableState.update { it.copy(isLoading = false) }
        }
    }
}
