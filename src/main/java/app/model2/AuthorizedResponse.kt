/*
 * Pairs an OkHttp call with the response it produced.
 */
package app.model2

import okhttp3.Call as HttpCall
import okhttp3.Response as HttpResponse

data class AuthorizedResponse(val call: HttpCall, val response: HttpResponse)
