package app.intelligence

/** The server answered with an error. */
class ServerException(
    val statusCode: Int,
    val errorCode: String,
    detail: String?,
) : IntelligenceException("Server error $statusCode $errorCode: $detail")
