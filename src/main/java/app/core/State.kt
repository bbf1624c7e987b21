/*
 * Holds code entry and join progress: the typed text, the checking and joining flags, their errors
 * and the invite.
 */
package app.core

import app.model2.CodeInvite

data class State(
    val step: StepType,
    val codeText: String,
    val checking: Boolean,
    val codeError: String?,
    val invite: CodeInvite?,
    val joining: Boolean,
    val joinError: String?,
    val waitingForSignIn: Boolean,
    val allowAI: Boolean,
)
