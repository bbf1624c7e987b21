/*
 * Sends phone-number authentication requests to a server at baseUrl: it asks for an account phone
 * code or a sign-in SMS code, or exchanges an SMS code for a sign-in ticket. Each public method
 * builds a small body keyed "phone" (plus "code" for the exchange). It then goes through
 * postRequest, which runs r0_2 on Dispatchers.IO and returns a JsonObject.
 */
package app.model2

import androidx.lifecycle.r0_2
import okhttp3.OkHttpClient as c0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object ChinaPhoneAuth {
    /**
     * Matches only "+86" followed by eleven digits whose first is 1 and second is 3 to 9;
     * "+8613812345678" matches and "+8612812345678" does not.
     */
    val PHONE_PATTERN = Regex("^\\+861[3-9]\\d{9}$")

    suspend fun requestAccountPhoneCode(
        baseUrl: String,
        phoneE164: String,
        reverificationTicket: String,
    ) {
        // Each code request builds its own client, while signInWithSmsCode takes one from the
        // caller.
        val client = c0_2()
        postRequest(
            baseUrl,
            "/account/china-phone/codes",
            mapOf("phone" to phoneE164),
            reverificationTicket,
            client,
        )
    }

    suspend fun requestSignInSmsCode(
        baseUrl: String,
        phoneE164: String,
    ) {
        val client = c0_2()
        postRequest(
            baseUrl,
            "/sign-in/china-sms/codes",
            mapOf("phone" to phoneE164),
            null,
            client,
        )
    }

    suspend fun signInWithSmsCode(
        baseUrl: String,
        phoneE164: String,
        code: String,
        client: c0_2,
    ): String {
        val response = postRequest(
            baseUrl,
            "/sign-in/china-sms/tickets",
            mapOf("phone" to phoneE164, "code" to code),
            null,
            client,
        )
        val json = response
        // A missing "ticket" key, or one holding an object or array, yields null here and leads to
        // the exception below.
        val ticket = (json.get("ticket") as? JsonPrimitive)?.content
        if (ticket == null) {
            // Status 200 is reported because the call itself returned a body, only without a
            // ticket.
            throw ApiException2(status = 200, error = "invalid_response", message = "Sign-in did not return a ticket. Please try again.")
        }
        return ticket
    }

    suspend fun postRequest(
        baseUrl: String,
        path: String,
        body: Map<String, Any?>,
        reverificationTicket: String?,
        client: c0_2,
    ): JsonObject {
        // The caller suspends until r0_2 finishes on the IO dispatcher and yields the JsonObject.
        return withContext(Dispatchers.IO, r0_2(baseUrl, path, client, body, reverificationTicket, null, 2))
    }
}
