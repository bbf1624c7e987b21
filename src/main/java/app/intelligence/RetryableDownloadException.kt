package app.intelligence

/**
 * The storage host refused a direct download (400, 401 or 403), which a fresh source may fix;
 * [failure] is the storage error.
 */
class RetryableDownloadException(val failure: ServerException) : IntelligenceException(failure.message)
