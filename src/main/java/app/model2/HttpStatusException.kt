package app.model2

import java.io.IOException

/** A reply with a non-2xx status [code]. */
class HttpStatusException(val code: Int, message: String) : IOException(message)
