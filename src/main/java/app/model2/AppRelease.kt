/*
 * Serializable release record whose companion Json skips input keys that match no property instead
 * of failing.
 */
package app.model2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class AppRelease(
    val version: String,
    val build: Int,
    val url: String,
    val minimumSystemVersion: String,
) {
    companion object {
        val json = Json { ignoreUnknownKeys = true }
    }
}
