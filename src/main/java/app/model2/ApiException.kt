package app.model2

import java.io.IOException

/**
 * Subclasses IOException, so existing IOException handlers also catch API failures.
 */
class ApiException(message: String) : IOException(message)
