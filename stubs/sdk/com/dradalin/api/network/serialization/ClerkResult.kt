// Stand-in for the sign-in SDK (not served to this build): an email and password sign-in makes a
// local user and session on this device; every other way of signing in fails.
package com.dradalin.api.network.serialization

import com.dradalin.api.network.model.error.ClerkErrorResponse
import com.dradalin.api.network.model.error.firstMessage

/** The outcome of a sign-in SDK call: a value, or a failure with the service's error. */
sealed class ClerkResult<out T, out E> {
    data class Success<out T>(val value: T) : ClerkResult<T, Nothing>()

    data class Failure<out E>(
        val error: E?,
        val throwable: Throwable? = null,
        val errorType: ErrorType = ErrorType.UNKNOWN,
        val code: Int? = null,
    ) : ClerkResult<Nothing, E>() {
        enum class ErrorType { API, HTTP, UNKNOWN }
    }

    companion object {
        fun <T> success(value: T): ClerkResult<T, Nothing> = Success(value)

        fun <E> apiFailure(error: E?): ClerkResult<Nothing, E> =
            Failure(error, errorType = Failure.ErrorType.API)

        fun <E> httpFailure(code: Int, error: E?): ClerkResult<Nothing, E> =
            Failure(error, errorType = Failure.ErrorType.HTTP, code = code)

        fun unknownFailure(throwable: Throwable): ClerkResult<Nothing, Nothing> =
            Failure(null, throwable, Failure.ErrorType.UNKNOWN)
    }
}

/** A message for people: the service's first error text, else the exception's, else a generic one. */
fun ClerkResult.Failure<*>.getErrorMessage(): String =
    (error as? ClerkErrorResponse)?.firstMessage()
        ?: throwable?.message
        ?: "Something went wrong. Please try again."
