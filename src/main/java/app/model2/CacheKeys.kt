package app.model2

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

/** Routing: which request paths map to which cache keys, and how sync events are read. */
object CacheKeys {
    /** Every cache resource key. */
    val syncKeys: Set<String> = setOf(
        "profile", "profileResearch", "readState", "today",
        "todaySettings", "notificationSettings", "tasks", "mainChat",
        "userModel", "memories", "gadgets", "schedules",
        "connectors", "rewind", "vault", "deviceInvocations",
        "deviceRecoveries", "browser", "cyviDex"
    )

    /** Device-scoped resource keys. */
    val deviceScopedKeys: Set<String> = setOf(
        "deviceInvocations", "deviceRecoveries"
    )

    /** The cache key for a request path and its query, or null when not cacheable. */
    fun routeKeyForPath(path: List<String>, query: Map<String, *>): String? {
        // Paged reads are not cacheable.
        if (query.containsKey("cursor") || query.containsKey("before") || query.containsKey("beforeSequence")) return null
        // Paths must match exactly. A tasks request with echoNoteId falls through to null.
        return when {
            path == listOf("profile") -> "profile"
            path == listOf("profile", "research") -> "profileResearch"
            path == listOf("read-state") -> "readState"
            path == listOf("today", "briefs") -> "today"
            path == listOf("today", "settings") -> "todaySettings"
            path == listOf("notifications", "settings") -> "notificationSettings"
            // A task list filtered by `echoNoteId` is not the full task set.
            path == listOf("tasks") && !query.containsKey("echoNoteId") -> "tasks"
            path == listOf("conversation") -> "mainChat"
            // Per-task conversation routes are keyed as `conversation:<taskId>`.
            path.size == 3 && path[0] == "tasks" && path[2] == "conversation" ->
                normalizeConversationKey("conversation:${path[1]}")
            path == listOf("user-model") -> "userModel"
            path == listOf("photo-life") -> "cyviDex"
            path == listOf("gadgets") -> "gadgets"
            path == listOf("scheduled-tasks") -> "schedules"
            path == listOf("connectors") -> "connectors"
            path == listOf("vault") -> "vault"
            path == listOf("device-recoveries") -> "deviceRecoveries"
            path == listOf("family") -> "family"
            path == listOf("family", "invites") -> "familyInvites"
            else -> null
        }
    }

    /** Map a sync message to a sync event ([SyncListener]), or null for non-sync names.
     * Throws [ApiException] with "Invalid sync event" when the data is not a JSON object,
     * "Sync event without version" when a non-read-state event lacks a valid version,
     * "Sync event without resources" when a "changed" event lacks its resource list, and
     * "Read state event without session" for a readState message with no sessionId. */
    @Throws(ApiException::class)
    fun parseSyncEvent(message: SseMessage): SyncListener? {
        // Events outside this set return null before their data is parsed.
        val syncEvents = setOf("version", "changed", "readState")
        if (message.event !in syncEvents) return null
        val json: JsonObject = try {
            JsonHolder2.json.parseToJsonElement(message.data).jsonObject
        } catch (e: Exception) { throw ApiException("Invalid sync event", 0) }
        // version must be an unquoted non-negative integer. For example, "5" as a string, -1 or
        // 1.5 all give null.
        val version = (json["version"] as? JsonPrimitive)
            ?.takeUnless { it.isString }
            ?.longOrNull?.takeIf { it >= 0L }
        val deviceId = (json["deviceId"] as? JsonPrimitive)
            ?.takeIf { it.isString }?.content?.takeIf { it.isNotBlank() }

        // readState is handled before the version check, so it needs no version.
        if (message.event == "readState") {
            // An invalid or missing lastReadSeq becomes null instead of raising an error.
            val lastReadSeq = (json["lastReadSeq"] as? JsonPrimitive)
                ?.takeUnless { it.isString }?.intOrNull
                ?.takeIf { it >= 0 }
            val sessionId = nonBlankString(json, "sessionId")
                ?: throw ApiException("Read state event without session", 0)
            val ownerId = nonBlankString(json, "ownerId")
            return SessionChanged(sessionId, ownerId, lastReadSeq)
        }

        val v = version ?: throw ApiException("Sync event without version", 0)
        if (message.event == "version") return Version(v)
        val resources = json["resources"] as? JsonArray
            ?: throw ApiException("Sync event without resources", 0)
        // Entries that are not strings are dropped. Keys are normalized, then deduplicated, so
        // "conversation:AB" and "conversation:ab" become one key.
        val keys = resources.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content?.let { key -> normalizeConversationKey(key) } }.toSet()
        return Changed(version = v, resources = keys, deviceId = deviceId)
    }

    /** The string value at [key] when it is a non-blank JSON string, else null. */
    fun nonBlankString(json: JsonObject, key: String): String? =
        (json[key] as? JsonPrimitive)?.takeIf { it.isString }?.content?.takeIf { it.isNotBlank() }

    /** Collect the flow from [operation] over and over, handing each value to [onEvent].
     * When the flow ends or fails, [onStatusChange] gets `false` and the next attempt waits
     * 1s doubled per attempt, at most 30s; the first value of an attempt reports `true`
     * and resets the backoff. */
    suspend fun <T> retryWithBackoff(operation: () -> Flow<T>, onEvent: suspend (T) -> Unit,
                                     wait: suspend (Long) -> Unit, onStatusChange: (Boolean) -> Unit) {
        // attempt carries over between attempts and resets only when an attempt yields its first
        // value.
        var attempt = 0
        while (true) {
            var connected = false
            // Cancellation is rethrown so the loop can stop. Any other failure is swallowed and
            // treated like the flow ending.
            try {
                operation().collect { value ->
                    if (!connected) {
                        connected = true
                        attempt = 0
                        onStatusChange(true)
                    }
                    onEvent(value)
                }
            } catch (c: CancellationException) { throw c
            } catch (e: Exception) { }
            // This is reported after every attempt, including one that completed normally.
            onStatusChange(false)
            // The exponent is capped at 5, so the shift stays small. Attempt 0 waits 1s, attempt 4
            // waits 16s, and attempt 5 and later compute 32s, capped to 30s.
            val exponent = attempt.coerceIn(0, 5)
            wait(minOf(30_000L, 1_000L shl exponent))
            attempt += 1
        }
    }

    /** Lowercases the id of a `conversation:<id>` key so that equal ids share one entry;
     * other keys are returned unchanged. */
    fun normalizeConversationKey(value: String): String {
        // The prefix match is case-sensitive, so "Conversation:X" is returned unchanged.
        if (value.startsWith("conversation:")) {
            // Locale.ROOT keeps lowercasing the same on every device locale.
            return "conversation:" + value.removePrefix("conversation:").lowercase(Locale.ROOT)
        }
        return value
    }
}
