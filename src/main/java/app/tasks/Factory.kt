package app.tasks

import app.model2.AppRelease
import app.model2.Envelope
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Several small helpers merged into one class; [kind] tells which one an instance is.
 * Kind 20 is the app-release feed read by the optional-update prompt.
 */
class Factory(val kind: Int) {

    /**
     * Kind 20: the release envelope the backend publishes for Android's stable channel, read from
     * the build's API base URL (the system property impo.api.baseUrl points the app at another
     * server). A 404 means nothing is published and gives null; any other failure throws.
     */
    fun releaseEnvelope(): Envelope? {
        val baseUrl = System.getProperty("impo.api.baseUrl")?.takeIf { it.isNotBlank() } ?: "https://api.service.example"
        val request = Request.Builder().url("${baseUrl.trimEnd('/')}/releases/android/stable").get().build()
        OkHttpClient().newCall(request).execute().use { response ->
            if (response.code == 404) return null
            if (!response.isSuccessful) throw IOException("Release lookup failed: HTTP ${response.code}")
            return AppRelease.json.decodeFromString(Envelope.serializer(), response.body!!.string())
        }
    }
}
