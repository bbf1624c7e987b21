package app.core

import app.model2.CodeInvite

/**
 * The join-code screen's state: the code as typed, the invite it led to (null until one was found)
 * and the message shown under the field, if any.
 */
data class VerificationState(
    @JvmField val codeText: String = "",
    val invite: CodeInvite? = null,
    val message: String? = null,
    /** Whether the code is being checked (the opening screen holds its error back meanwhile). */
    val checking: Boolean = false,
)
