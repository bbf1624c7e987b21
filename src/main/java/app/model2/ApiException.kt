package app.model2

import java.io.IOException

/**
 * Subclasses IOException, so existing IOException handlers also catch API failures.
 * statusCode is the HTTP status, or 0 for failures that carry none (missing or malformed bodies).
 */
class ApiException(message: String, val statusCode: Int = 0) : IOException(message)
