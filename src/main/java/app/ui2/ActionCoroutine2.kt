/*
 * Runs one session-controller call chosen by mode; any mode other than 0, 1 or 2 resumes with
 * "take".
 */
package app.ui2

import app.model2.BackAction
import app.model2.SessionController

class ActionCoroutine2(
    private val client: SessionController,
    private val mode: Int,
) {
    suspend fun run() {
        when (mode) {
            0 -> client.handleError(null)
            1 -> client.resume("stop")
            2 -> client.sendRequest(BackAction.INSTANCE)
            else -> client.resume("take")
        }
    }
}
