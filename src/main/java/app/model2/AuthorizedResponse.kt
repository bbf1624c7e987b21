package app.model2

import network.HttpCall
import network.HttpResponse

/**
 * Keeps an HTTP call and its response together; this class is not marked serializable.
 */
data class AuthorizedResponse(val call: HttpCall, val response: HttpResponse)
