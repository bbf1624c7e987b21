package viewmodel

import app.model2.ApiClient2
import app.model2.PreferenceUpdate
import app.model2.ProfileUpdate
import app.model2.ResearchSettings
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The profile's settings calls on one signed-in client (SuspendTaskRunner kinds 2-7): each returns
 * whether the server took the change, or the token the server gave. MainViewModel.profileApi is the
 * one for the current client; a result that arrives after the client changed is dropped by the caller.
 */
class ProfileApi(val client: ApiClient2) {

    suspend fun updateOptIn(optIn: Boolean?): Boolean =
        patch(listOf("profile"), buildJsonObject { put("researchOptIn", optIn) })

    suspend fun updateProfile(update: ProfileUpdate): Boolean =
        patch(listOf("profile"), buildJsonObject {
            update.displayName?.let { put("displayName", it) }
            update.timeZone?.let { put("timeZone", it) }
            update.timeZoneAutomatic?.let { put("timeZoneAuto", it) }
        })

    suspend fun updateResearchSettings(settings: ResearchSettings): Boolean =
        patch(listOf("profile", "research"), buildJsonObject { put("disabled", settings.disabled) })

    suspend fun updatePreferences(update: PreferenceUpdate): Boolean =
        patch(listOf("profile", "preferences"), JsonObject(update.values.mapValues { JsonPrimitive(it.value) }))

    /** A new token for [purpose] (`POST profile/tokens`). */
    suspend fun requestToken(purpose: String): String =
        token(client.request("POST", listOf("profile", "tokens"), body = buildJsonObject { put("purpose", purpose) }))

    /** Redeems [token] (`POST profile/tokens/redeem`) and returns what the server gave for it. */
    suspend fun redeemToken(token: String): String =
        token(client.request("POST", listOf("profile", "tokens", "redeem"), body = buildJsonObject { put("token", token) }))

    private suspend fun patch(path: List<String>, body: JsonObject): Boolean {
        val reply = client.request("PATCH", path, body = body)
        return (reply as? JsonObject)?.get("ok")?.let { (it as? JsonPrimitive)?.content != "false" } ?: true
    }

    private fun token(reply: JsonElement): String =
        ((reply as? JsonObject)?.get("token") as? JsonPrimitive)?.content
            ?: throw IllegalStateException("The server gave no token.")
}
