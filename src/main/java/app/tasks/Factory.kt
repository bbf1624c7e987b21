package app.tasks

import app.model2.AppRelease
import app.model2.Envelope
import app.model2.FamilyLocationPoint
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

    /**
     * Kind 21: LocationTracker's track of this device's points, oldest first (at most 500 are
     * kept). A point is named once its place is looked up; the last point taken is [lastSent].
     */
    val points: MutableList<FamilyLocationPoint> = ArrayList()

    var lastSent: FamilyLocationPoint? = null

    /** The named points still to submit (LocationTracker.submitPending), as a snapshot. */
    fun pendingPoints(): List<FamilyLocationPoint> = points.filter { it.named }

    /** Names the point [id] (an empty name when the lookup found none). */
    fun assignName(id: String, name: String) {
        val index = points.indexOfFirst { it.id == id }
        if (index >= 0) points[index] = points[index].copy(place = name, named = true)
    }
}
