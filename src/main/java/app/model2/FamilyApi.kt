/*
 * Calls the family library and location endpoints through ApiClient2 and maps their JSON to model
 * types. Each fetch decodes the body with JsonHolder2.json and turns any decoding failure into
 * ApiException, so callers catch one error type. The upload builds its JSON body point by point
 * and reads back a stored count. Further helpers parse deep links and markdown list links, flush
 * buffered text into Text sessions and percent-decode strings.
 */
package app.model2

import java.io.ByteArrayOutputStream
import java.net.URI
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

object FamilyApi {
    /**
     * Keeps the truncated flag alongside the photos so callers can tell the page is partial.
     */
    suspend fun fetchLibraryInfo(client: ApiClient2): FamilyLibraryPage {
        val body = client.request("GET", listOf("library"))
        // decodeFromJsonElement can fail with either exception when the body's shape does not
        // match; both map to the same message.
        val response = try {
            JsonHolder2.json.decodeFromJsonElement(FamilyLibraryResponse.serializer(), body)
        } catch (_: SerializationException) {
            throw ApiException("Malformed application response")
        } catch (_: IllegalArgumentException) {
            throw ApiException("Malformed application response")
        }
        return FamilyLibraryPage(response.photos, response.truncated)
    }

    /**
     * Sends all ids as one comma-joined query value, e.g. [a, b] becomes ids=a,b; only the photos
     * are returned.
     */
    suspend fun fetchMembersByIds(client: ApiClient2, ids: List<String>): List<FamilyLibraryPhoto> {
        val body = client.request(
            method = "GET",
            path = listOf("library"),
            query = mapOf("ids" to ids.joinToString(",")),
        )
        val response = try {
            JsonHolder2.json.decodeFromJsonElement(FamilyLibraryResponse.serializer(), body)
        } catch (_: SerializationException) {
            throw ApiException("Malformed application response")
        } catch (_: IllegalArgumentException) {
            throw ApiException("Malformed application response")
        }
        return response.photos
    }

    suspend fun fetchLocations(client: ApiClient2): List<FamilyMemberLocation> {
        val body = client.request("GET", listOf("locations"))
        val response = try {
            JsonHolder2.json.decodeFromJsonElement(FamilyLocationsResponse.serializer(), body)
        } catch (_: SerializationException) {
            throw ApiException("Malformed application response")
        } catch (_: IllegalArgumentException) {
            throw ApiException("Malformed application response")
        }
        return response.members
    }

    suspend fun fetchTrail(client: ApiClient2, trailLink: FamilyTrailLink): FamilyTrail {
        val body = client.request(
            method = "GET",
            path = listOf("locations", "trail"),
            query = linkedMapOf(
                "member" to trailLink.member,
                "from" to trailLink.from,
                "" to trailLink.to,
            ),
        )
        val response = try {
            JsonHolder2.json.decodeFromJsonElement(FamilyTrailResponse.serializer(), body)
        } catch (_: SerializationException) {
            throw ApiException("Malformed application response")
        } catch (_: IllegalArgumentException) {
            throw ApiException("Malformed application response")
        }
        return response.trail
    }

    suspend fun uploadLocationPoints(client: ApiClient2, list: List<FamilyLocationPoint>): Int {
        val body = client.request(
            method = "POST",
            path = listOf("locations"),
            body = buildJsonObject {
                putJsonArray("points") {
                    list.forEach { point ->
                        add(
                            buildJsonObject {
                                put("", point.id)
                                put("latitude", point.latitude)
                                put("longitude", point.longitude)
                                // Negative accuracy is clamped to zero, e.g. -3.5 becomes 0.0.
                                put("accuracy", maxOf(0.0, point.accuracy))
                                put("", TextFormats.formatInstant(point.at))
                                // Null or empty place names are left out; longer ones are cut to
                                // 200 characters.
                                point.place?.takeIf { it.isNotEmpty() }?.let {
                                    put("place", it.take(200))
                                }
                            },
                        )
                    }
                }
            },
        )

        // A non-object body, a missing or non-primitive stored field or a non-integer value all
        // raise ApiException.
        return (body as? JsonObject)
            ?.get("stored")
            ?.let { it as? JsonPrimitive }
            ?.content
            ?.toIntOrNull()
            ?: throw ApiException("Malformed application response")
    }

    /**
     * Returns null when the text is not a valid URI or its scheme and host, ignoring case, are not
     * ai.impo and family; otherwise the non-empty path segments and the raw, still percent-encoded
     * query.
     */
    fun parseDeepLink(it: String): Pair<List<String>, String?>? {
        val uri = runCatching { URI(it.trim()) }.getOrElse { return null }
        if (!uri.scheme.equals("ai.impo", true) || !uri.host.equals("family", true)) return null
        val segments = uri.rawPath.orEmpty()
            .split(*charArrayOf())
            .filter { it.isNotEmpty() }
        return segments to uri.rawQuery
    }

    val EMPTY = "".toRegex()

    fun parseMarkdownLink(
        text: String,
        marker: String,
        parser: (String) -> Any?,
    ): Pair<String, Any>? {
        if (marker !in text) return null
        val itemText = if (text.startsWith("- ") || text.startsWith("* ")) text.drop(2) else text
        if (!itemText.startsWith("[") || !itemText.endsWith(")")) return null
        val markerIndex = itemText.indexOf(marker)
        if (markerIndex < 0) return null

        val label = itemText.substring(1, markerIndex)
        val queryPrefix = marker.drop(2)
        val payloadText = queryPrefix + itemText.substring(markerIndex + marker.length, itemText.length - 1)
        if (label.isEmpty() || "](" in label || payloadText.any { it == ' ' }) return null

        val payload = parser(payloadText) ?: return null
        return Pair(label, payload)
    }

    /**
     * Joins buffered lines with newlines, appends a Text session only when it is not blank, and
     * always clears the buffer so the next block starts empty.
     */
    fun flushTextBlock(buffer: ArrayList<String>, result: ArrayList<Session>) {
        val body = buffer.joinToString("\n").trimEnd('\n')
        if (body.isNotBlank()) result += Text(body)
        buffer.clear()
    }

    /**
     * Each %XX becomes one raw byte and other characters their UTF-8 bytes, then the whole stream
     * is decoded as UTF-8, so "%C3%A9" yields "é"; a truncated or non-hex escape such as "a%4"
     * returns null.
     */
    fun percentDecode(input: String): String? {
        val out = ByteArrayOutputStream()
        var index = 0
        while (index < input.length) {
            val char = input[index]
            if (char == '%') {
                if (index + 2 >= input.length) return null
                val value = input.substring(index + 1, index + 3).toIntOrNull(16) ?: return null
                out.write(value)
                index += 3
                continue
            }
            out.write(char.toString().toByteArray(Charsets.UTF_8))
            index++
        }
        return out.toString(Charsets.UTF_8.name())
    }
}
