package app.data

/**
 * Function returning the current wall-clock time from [System.currentTimeMillis].
 */
object CurrentTimeMillisFn : Function0<Long> {
    /**
     * Wall-clock time can jump and is unsuited to measuring intervals.
     */
    override operator fun invoke(): Long = System.currentTimeMillis()
}
