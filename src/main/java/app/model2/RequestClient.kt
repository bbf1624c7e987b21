package app.model2

/**
 * Sends one request with its attachments (TaskCreateRequest kind 1): [onStarted] runs once the
 * request has gone out, and a failure before that is the caller's to report.
 */
interface RequestClient {
    suspend fun send(
        requestId: String,
        attachments: List<*>,
        options: RequestOptions,
        target: RequestTarget,
        extras: List<*>,
        onStarted: () -> Unit,
    )
}

/** How a [RequestClient] send is made; the sender reads it. */
interface RequestOptions

/** Where a [RequestClient] send goes; the sender reads it. */
interface RequestTarget
