package ui

/** Tells whether a session's work may go on (ImpoSuspendTask kind 10 retries only when it may). */
fun interface SessionCheck {
    suspend operator fun invoke(): Boolean
}
