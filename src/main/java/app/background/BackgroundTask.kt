package app.background

/** Work driven by a DeferredTask: run, told of progress, cancelled. */
interface BackgroundTask {
    fun handle()

    fun progress(signal: Any?)

    fun cancel()
}
