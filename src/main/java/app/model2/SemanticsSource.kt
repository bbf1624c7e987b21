package app.model2

/**
 * Something on screen that its server copy can bring up to date: refresh reloads it, sync sends
 * its local changes (SuspendCallLambda kinds 0 and 1).
 */
interface SemanticsSource {
    suspend fun refresh()

    suspend fun sync()
}
