package app.model2

import kotlinx.serialization.Serializable

/**
 * The `{"code": .., "message": ..}` object that the server puts under "error" (a failed
 * submission or echo record). Both fields are required.
 */
@Serializable(with = ErrorDetailSerializer::class)
public data class ErrorDetail(val code: String, val message: String)
