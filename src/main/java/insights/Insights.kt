package insights

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.time.Instant
import java.time.ZoneId

/** Which insight to compute and its parameters. */
data class InsightsConfig(val key: String, val params: Map<String, Any?> = emptyMap())

/** A request to (re)start the insights session. */
data class InsightsRequest(val config: InsightsConfig)

/** An insight's result rows as the engine gave them (a JSON object). */
class InsightsResults(val values: JsonObject) {
    companion object {
        fun parse(raw: String): InsightsResults = InsightsResults(Json.parseToJsonElement(raw).jsonObject)
    }
}

/** Holds the one shutdown of an engine, so concurrent callers share it. */
class ShutdownHolder {
    val lock = Any()
    var deferred: Deferred<*>? = null
}

/** The engine an insights session computes on. */
abstract class InsightsEngine(val scope: CoroutineScope) {
    val shutdown = ShutdownHolder()

    /** The raw (JSON) result of insight [key] with [params], for the day [now] falls on in [zone]. */
    abstract suspend fun query(zone: ZoneId, now: Instant, key: String, params: Map<*, *>): String

    /** Stops work in progress. */
    abstract fun stop()

    /** Releases the engine. */
    abstract suspend fun close()
}

/** One open insights session over its engine. */
class InsightsSession(val engine: InsightsEngine)

/** Starts sessions ([requestHandler]) and loads insights through the current one. */
class InsightsController(val requestHandler: (InsightsRequest) -> Unit, val session: () -> InsightsSession?) {
    suspend fun load(config: InsightsConfig): InsightsResults {
        val open = session() ?: throw IllegalStateException("Insights are not ready.")
        return InsightsResults.parse(open.engine.query(ZoneId.systemDefault(), Instant.now(), config.key, config.params))
    }
}
