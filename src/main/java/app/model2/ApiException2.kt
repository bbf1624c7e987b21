package app.model2

import java.io.IOException

/**
 * An error reply from the backend: the HTTP status, the server's error code and its message.
 * retryable is true when the server (or the client, for transient failures) says that the same
 * request may succeed later.
 */
class ApiException2(
    val status: Int,
    val error: String,
    message: String,
    val retryable: Boolean = false,
) : IOException(message) {
    val statusCode: Int get() = status
    val errorCode: String get() = error
    val code: Int get() = status
}
