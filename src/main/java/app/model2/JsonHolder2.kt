package app.model2

import kotlinx.serialization.json.Json

/** The JSON format shared by the API client for request bodies and responses. */
object JsonHolder2 {
    val json: Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }
}
