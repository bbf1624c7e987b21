package app.rewind

import kotlinx.serialization.json.Json

/** The JSON format of Rewind's files on disk (sealed batches, capture journals). */
internal object EchoJson {
    /** Unknown keys are skipped, so files written by a newer version still read. */
    val codec: Json = Json { ignoreUnknownKeys = true }
}
