/*
 * Describes dictated text: raw content, tidied flag, session, mode and nullable stop reason.
 */
package app.voice

import app.data.FocusAction
import app.data.StopReason

data class VoiceTextInfo(
    val raw: String,
    val tidied: Boolean,
    val session: String,
    val mode: FocusAction,
    val stoppedBy: StopReason?,
)
