package app.api

import app.model.ShareMode
import app.model2.ApiClient2
import app.model2.ApiException
import app.model2.FamilyLibraryUpload
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.add
import java.time.Instant

/** This device's photo sharing with the group: the mode, the local ids already shared, and the start time of automatic sharing. */
data class FamilyShareStatus(val mode: ShareMode, val shared: Set<String>, val since: Instant?)

/** GET library/share?device=: the device's share mode and what it already shares. */
suspend fun ApiClient2.familyShareStatus(deviceId: String): FamilyShareStatus {
    val body = request("GET", listOf("library", "share"), mapOf("device" to deviceId)) as? JsonObject
        ?: throw ApiException("Malformed application response")
    return try {
        FamilyShareStatus(
            ShareMode.of(body["mode"]?.jsonPrimitive?.contentOrNull),
            body["shared"]?.jsonArray?.mapNotNull { it.jsonPrimitive.contentOrNull }?.toSet() ?: emptySet(),
            body["since"]?.jsonPrimitive?.contentOrNull?.let { Instant.parse(it) },
        )
    } catch (_: IllegalArgumentException) {
        throw ApiException("Malformed application response")
    } catch (_: java.time.format.DateTimeParseException) {
        throw ApiException("Malformed application response")
    }
}

/**
 * PUT library/share: sets this device's share mode; the server fixes the start time of the recent
 * and year modes and answers the new status.
 */
suspend fun ApiClient2.setFamilyShareMode(deviceId: String, mode: ShareMode): FamilyShareStatus {
    request("PUT", listOf("library", "share"), body = buildJsonObject { put("device", deviceId); put("mode", mode.wireName) })
    return familyShareStatus(deviceId)
}

/** POST library/share: registers uploaded photos in the group's library; answers how many were added. */
suspend fun ApiClient2.sharePhotos(uploads: List<FamilyLibraryUpload>, deviceId: String): Int {
    val body = buildJsonObject {
        put("device", deviceId)
        putJsonArray("photos") {
            for (u in uploads) addJsonObject {
                put("localId", u.localId)
                put("assetId", u.assetId)
                put("width", u.thumbnailWidth)
                put("height", u.thumbnailHeight)
                u.takenAt?.let { put("takenAt", it.toString()) }
                u.latitude?.let { put("latitude", it) }
                u.longitude?.let { put("longitude", it) }
                u.place?.let { put("place", it) }
            }
        }
    }
    return count(request("POST", listOf("library", "share"), body = body), "added")
}

/** POST library/unshare: removes this device's photos with these local ids; answers how many were removed. */
suspend fun ApiClient2.unsharePhotos(ids: List<String>, deviceId: String): Int {
    val body = buildJsonObject {
        put("device", deviceId)
        putJsonArray("ids") { ids.forEach { add(it) } }
    }
    return count(request("POST", listOf("library", "unshare"), body = body), "removed")
}

private fun count(reply: JsonElement, key: String): Int =
    ((reply as? JsonObject)?.get(key) as? JsonPrimitive)?.intOrNull ?: throw ApiException("Malformed application response")
