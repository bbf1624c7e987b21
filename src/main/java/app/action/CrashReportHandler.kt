/*
 * Forwards each uncaught exception to the wrapped handler as a copy whose messages are replaced by
 * class names.
 */
package app.action

class CrashReportHandler(
    val defaultHandler: Thread.UncaughtExceptionHandler,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread?, error: Throwable) {
        val reportable = AppHelpers.copyThrowableChain(0, error)
        defaultHandler.uncaughtException(thread, reportable)
    }
}
