package app.intelligence

import java.net.URI
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Where and how DeviceSessionClient talks to the photo-intelligence server. PhotoSearchFactory
 * fills every field before the client is made.
 */
class ServerConfiguration {
    /** The server, e.g. https://host; requests go to this base URL below [apiPrefix]. */
    lateinit var baseUrl: URI
    lateinit var trustRoot: TrustRoot
    /** Sent as X-CyviDex-App-Key when neither null nor empty. */
    var appKey: String? = null
    /** Sent as X-CyviDex-Client-Version and in the device registration. */
    var clientVersion: String = ""
    lateinit var attestationMode: AttestationMode
    /** Added to the client's OkHttp builder, in order. */
    var interceptors: List<Interceptor> = emptyList()
    /** The API's path on the server, e.g. "/api/v1/photo-intelligence". */
    var apiPath: String = ""
    /** Gives the network routes that a request may take. */
    lateinit var pathMonitor: NetworkStateMonitor
    /** The client whose builder the session client starts from; null starts from a new one. */
    var httpClient: OkHttpClient? = null

    /**
     * [apiPath] with one leading slash and no trailing one, so "api/v1/x/" gives "/api/v1/x"; an
     * empty path gives "".
     */
    val apiPrefix: String
        get() = apiPath.trim('/').let { if (it.isEmpty()) "" else "/$it" }

    /**
     * The scope that a device credential is registered for: one server's API, as its base URL
     * without a trailing slash followed by [apiPrefix], e.g.
     * "https://host/api/v1/photo-intelligence". A credential saved for another scope is not reused.
     */
    fun credentialScope(): String = baseUrl.toString().trimEnd('/') + apiPrefix
}
