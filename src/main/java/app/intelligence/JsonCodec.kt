package app.intelligence

import kotlinx.serialization.json.Json

/** The JSON settings model files are decoded with: keys this build does not know are skipped. */
object JsonCodec {
    val json: Json = Json { ignoreUnknownKeys = true }
}
