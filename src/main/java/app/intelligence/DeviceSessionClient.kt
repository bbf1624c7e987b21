/*
 * Talks to a remote device and session server over HTTPS with OkHttp. It registers the device with
 * a key-attested credential, turns that credential into short-lived session tokens, and sends JSON
 * requests and resumable file downloads. registerDevice reuses or creates the stored credential.
 * mintSession signs a server challenge to get a token. getSessionToken caches that token in
 * sessionCache and lets concurrent callers share a single minting. Requests go through
 * buildRequest, then sendRequest or downloadFile, and then executeWithTimeout, which picks a
 * permitted network route and tracks the call in activeCalls. Authenticated requests that receive
 * a 401 are replayed once with a freshly minted session.
 */
package app.intelligence

import coordination.InFlightMint
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.time.Instant
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import app.concurrent.LockedRef
import app.intelligence.AppUtils.toNetworkError
import app.util2.TaggedHolder
import okhttp3.CookieJar
import okhttp3.Dispatcher
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import transfer.FileDownloadSink

/**
 * sessionState must hold a LockedRef whose value is another LockedRef wrapping OptionFlags,
 * because checkNetworkAllowed casts it that way on every request.
 */
internal class DeviceSessionClient(
    val config: ServerConfiguration,
    private val sessionState: LockedRef,
    credentialStore: DeviceCredentialStore,
    expensiveNetworkAllowed: Boolean,
) {
    private val keyring = credentialStore

    /* State shared across concurrent requests: the re-minted session cache
       and the call registry for cancellation. */
    val sessionCache = EventMetadata()

    /**
     * This is the current metered-network setting. Every request and download reads it under its
     * lock, and allowMetered writes it.
     */
    private val meteredAllowed = TaggedHolder(expensiveNetworkAllowed)
    /**
     * Tracks the OkHttp calls currently executing. Once the registry's cancelled flag is set,
     * executeWithTimeout refuses to start new calls.
     */
    private val activeCalls = TaggedHolder(CallRegistry())
    /**
     * Shared session minting runs in this scope, not in the caller's coroutine, so one caller
     * leaving does not cancel it by itself. The SupervisorJob keeps one failed minting from
     * cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Redirects are disabled, so 3xx responses reach the handlers, and caching and cookies are
     * off. The one-hour call timeout bounds a whole call including its body. executeWithTimeout
     * derives a per-call client from this one.
     */
    private val httpClient: OkHttpClient =
        (config.httpClient ?: OkHttpClient()).newBuilder()
            .dispatcher(Dispatcher())
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .callTimeout(3600, TimeUnit.SECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
            .cache(null)
            .cookieJar(CookieJar.NO_COOKIES)
            .apply { config.interceptors.forEach { addInterceptor(it) } }
            .build()

    /**
     * Returns the stored credential and key id when they already cover the current credential
     * scope. Otherwise it fetches a challenge, attests a new key, posts to /devices and persists
     * the result.
     */
    suspend fun registerDevice(): Pair<DeviceCredential, String> {
        val store = getAttestor()

        val saved = keyring.loadCredential()
        // A saved credential needs the scope listed and a key id for it. A missing attestation
        // format is accepted, just like the expected one.
        if (saved != null && saved.registeredServers.contains(config.credentialScope())) {
            val savedKeyId = saved.keyIDs[config.credentialScope()]
            if (savedKeyId != null) {
                val format = saved.attestationFormat
                if (format == null || format == "android-key") {
                    return saved to savedKeyId
                }
            }
        }

        // Support is checked once before and once after the challenge round trip. Either check
        // failing raises SigningSetupException.
        if (!KeyAttestationSigner.isSupported()) {
            throw SigningSetupException("Key Attestation is not supported on this device")
        }
        val existingKeyId = synchronized(DeviceCredentialStore.lock) {
            AppUtils.loadKeyCounter(store.store).keys.firstOrNull()?.keyID
        } ?: ""

        val (challengeID, challenge) = fetchAttestationChallenge()
        if (!KeyAttestationSigner.isSupported()) {
            throw SigningSetupException("Key Attestation is not supported on this device")
        }
        // Key attestation runs on the IO dispatcher, off the caller's thread.
        val attestation = withContext(Dispatchers.IO) { store.attestNewKey(challenge) }
        val keyId = attestation.keyID

        // The body carries the attested key id, the challenge id, the base64 attestation object,
        // and the name of every AgentToolName entry.
        val request = buildRequest(
            "POST",
            "/devices",
            mapOf(
                "keyId" to keyId,
                "challengeId" to challengeID,
                "attestationFormat" to "android-key",
                "attestationObject" to attestation.data.encodeBase64(),
                "appVersion" to config.clientVersion,
                "protocolVersion" to 1,
                "modelVersions" to mapOf(
                    "image" to "tipsv2-w8a16-image-onnx",
                    "text" to "tipsv2-w8a16-coreml-short16-onnx",
                ),
                "supportedOperators" to AgentToolName.entries.map { it.name },
                "ontologyVersions" to mapOf("objects" to "3.3.13", "activities" to "activity-taxonomy-v1"),
                "platform" to "android",
            ),
            emptyMap(),
        )
        // sendRequest throws on non-success statuses, so only a success body is parsed here.
        val response = sendRequest(request.build())
        val body = asMap(JsonUtil.parseJsonBytes(response.first))
        val installationID = asString(body?.get("installationId"))
        val secret = asString(body?.get("secret"))
        // Both installationId and secret must be strings, or the registration is treated as
        // malformed.
        if (installationID == null || secret == null) {
            throw NetworkException("malformed registration response")
        }
        val credentialScope = config.credentialScope()
        // The new credential lists only the current scope and maps it to the key just attested.
        val credential = DeviceCredential(
            installationID = installationID,
            secret = secret,
            sessions = true,
            registeredServers = listOf(credentialScope),
            keyIDs = mapOf(credentialScope to keyId),
            attestationFormat = "android-key",
        )
        val encoded = JsonUtil.toJsonString(
            JsonUtil.toPlainValue(ValueCodec.JSON_FORMAT.encodeToJsonElement(DeviceCredential.serializer(), credential))
        )
        // Written under a fixed key, which replaces whatever credential was stored there before.
        keyring.secretStore.write(
            "com.cyvidex.device-credential",
            encoded.toByteArray(Charsets.UTF_8),
        )
        return credential to keyId
    }

    private val attestorLock = Any()
    private var attestor: KeyAttestationSigner? = null
    /**
     * The signer is created lazily, at most once, under attestorLock. Every later call returns the
     * same instance.
     */
    private fun getAttestor(): KeyAttestationSigner = synchronized(attestorLock) {
        attestor ?: PackCatalogs.createSigner(config.attestationMode, keyring.secretStore).also { attestor = it }
    }

    /**
     * Expects a string challengeId and a base64 challenge that decodes to at least 16 bytes.
     * Anything else raises NetworkException.
     */
    suspend fun fetchAttestationChallenge(): Pair<String, ByteArray> {
        val request = buildRequest("POST", "/attestation-challenge", emptyMap<String, Any?>(), emptyMap())
        val response = sendRequest(request.build())
        val json = asMap(JsonUtil.parseJsonBytes(response.first))
        val challengeID = asString(json?.get("challengeId"))
        val challengeB64 = asString(json?.get("challenge"))
        val challenge = challengeB64?.let { decodeBase64(it) }
        if (challengeID == null || challenge == null || challenge.size < 16) {
            throw NetworkException("malformed attestation challenge")
        }
        return challengeID to challenge
    }

    /**
     * Throws NetworkBlockedException unless strict is false, enabled is true and verbose is true.
     * The flags are read while holding the inner lock.
     */
    private fun checkNetworkAllowed() {
        val gate = sessionState.value as LockedRef
        synchronized(gate.lock) {
            val state = gate.value as OptionFlags
            if (state.strict || !state.enabled || !state.verbose) {
                throw NetworkBlockedException()
            }
        }
    }

    @JvmName("getSessionToken")
    internal suspend fun getSessionToken(retry: Boolean): String {
        checkNetworkAllowed()
        if (!retry) {
            /* Reuse the cached session while it stays valid for at least 30 more seconds. */
            val cached = synchronized(sessionCache.state.lock) {
                val state = sessionCache.state.value
                val token = state.token
                // For example, a token expiring 20 seconds from now counts as stale and forces a
                // minting, while one expiring in 45 seconds is returned.
                if (state.invalidated || token == null ||
                    !state.expiresAt.isAfter(Instant.now().plusMillis((30.0 * 1000).toLong()))
                ) {
                    null
                } else {
                    token
                }
            }
            if (cached != null) return cached
        }

        /* Concurrent callers share one minting: join the running one or start it. */
        val (flightId, flight) = sessionCache.state.invokeSynchronized { state ->
            val running = state.inFlight
            // A running minting gains a waiter. With three concurrent callers, waiters reaches 3
            // and all of them await the same deferred.
            if (running != null) {
                running.waiters++
                running.id to running.deferred
            } else {
                val started = InFlightMint(
                    id = UUID.randomUUID(),
                    waiters = 1,
                    deferred = scope.async { mintSession() },
                )
                state.inFlight = started
                started.id to started.deferred
            }
        }
        // Failures are captured as a Result so the in-flight cleanup below runs before anything is
        // rethrown.
        val outcome: Result<String> = try {
            Result.success(flight.await())
        } catch (error: Throwable) {
            // This distinguishes the caller's own cancellation, where its context is no longer
            // active, from a failure of the shared minting.
            if (error is CancellationException && !coroutineContext.isActive) {
                /* The caller went away: the last waiter cancels the shared minting. */
                val orphan = synchronized(sessionCache.state.lock) {
                    val state = sessionCache.state.value
                    val running = state.inFlight
                    // Only the last waiter of the same flight cancels it. With two waiters and one
                    // cancelled, the count drops to 1 and the minting continues.
                    if (running != null && running.id == flightId && --running.waiters <= 0) {
                        state.inFlight = null
                        running.deferred
                    } else {
                        null
                    }
                }
                orphan?.cancel()
                throw error
            }
            Result.failure(error)
        }
        synchronized(sessionCache.state.lock) {
            val state = sessionCache.state.value
            // The id check keeps a newer minting, started after this one ended, from being
            // detached.
            if (state.inFlight?.id == flightId) {
                state.inFlight = null
            }
        }
        val failure = outcome.exceptionOrNull()
        if (failure != null) {
            // If the caller was cancelled meanwhile, ensureActive throws its own cancellation.
            // Otherwise a cancelled minting becomes CancelledFailure.CANCELLED, so it is not
            // mistaken for caller cancellation.
            coroutineContext.ensureActive()
            throw if (failure is CancellationException) CancelledFailure.CANCELLED else failure
        }
        return outcome.getOrThrow()
    }

    @JvmName("mintSession")
    internal suspend fun mintSession(): String {
        var (credential, keyId) = registerDevice()
        var attempt = 0
        while (true) {
            if (attempt >= 2) {
                throw ServerException(401, "invalid_credential", "the server rejected the device credential")
            }
            val attestor = getAttestor()
            val (challengeID, challenge) = fetchAttestationChallenge()
            if (!KeyAttestationSigner.isSupported()) {
                throw SigningSetupException("Key Attestation is not supported on this device")
            }
            val assertion = withContext(Dispatchers.IO) { attestor.generateAssertion(keyId, challenge) }
            val body = mapOf(
                "keyId" to keyId,
                "challengeId" to challengeID,
                "assertion" to assertion.encodeBase64(),
            )
            // Each pass sends a fresh upper-case UUID as the idempotency key, together with the
            // installation id and the device secret.
            val headers = mapOf(
                "x-cyvidex-installation-id" to credential.installationID,
                "Authorization" to "Device " + credential.secret,
                "Idempotency-Key" to UUID.randomUUID().toString().uppercase(Locale.ROOT),
            )
            val request = buildRequest("POST", "/devices/session", body, headers)
            val response = try {
                sendRequest(request.build())
            } catch (e: ServerException) {
                // Only a first-pass 401 with invalid_credential is handled. A second rejection,
                // with attempt at 1, is rethrown.
                if (e.statusCode != 401 || e.errorCode != "invalid_credential" || attempt != 0) throw e
                /* The stored credential was rejected: drop it and register once more. */
                runCatching {
                    keyring.secretStore.delete("com.cyvidex.device-credential")
                }
                val fresh = registerDevice()
                credential = fresh.first
                keyId = fresh.second
                attempt++
                continue
            }

            val json = asMap(JsonUtil.parseJsonBytes(response.first))
                ?: throw NetworkException("malformed session response")
            val session = asString(json["session"]) ?: throw NetworkException("malformed session response")
            // When expiresAt is missing or parses to null, the token is assumed valid for 600
            // seconds.
            val expiresAt = asString(json["expiresAt"])?.let { DateTimes.parseInstant(it) }
                ?: Instant.now().plusSeconds(600L)
            synchronized(sessionCache.state.lock) {
                val state = sessionCache.state.value
                // The token is cached only while the cache is not invalidated. The caller still
                // receives the session either way.
                if (!state.invalidated) {
                    state.token = session
                    state.expiresAt = expiresAt
                }
            }
            return session
        }
    }

    suspend fun postJson(
        path: String,
        body: Map<String, Any?>,
        authenticated: Boolean = false,
    ): Map<String, Any?> {
        // A POST with no extra headers that requires the response to be a JSON object.
        return requestJson(method = "POST", path = path, body = body, headers = emptyMap(), authenticated = authenticated)
    }

    /**
     * Only an https base URL is accepted. With prefix /v1, the path /devices resolves to
     * /v1/devices on the base host. A path such as /api/x?y=1 keeps path /api/x and query y=1 on
     * the base host, with the base fragment.
     */
    fun buildRequest(
        method: String,
        path: String,
        body: Any?,
        extraHeaders: Map<String, String>,
    ): Request.Builder {
        val baseUrl = config.baseUrl
        if (baseUrl.scheme?.lowercase(Locale.ROOT) != "https") {
            throw UnsupportedException("release builds only talk to an https server")
        }
        val builder = Request.Builder()
        val prefix = config.apiPrefix
        val base = baseUrl.toString().toHttpUrlOrNull()
            ?: throw NetworkException("unsupported URL $baseUrl (-1002)")
        /* Paths already rooted at the API are used as-is; others go below the configured prefix. */
        val url = if (!path.startsWith("/api/") && !path.startsWith("$prefix/")) {
            base.resolve(prefix + path)
                ?: throw NetworkException("unsupported URL $prefix$path (-1002)")
        } else {
            val parts = path.split("?", limit = 2)
            base.newBuilder()
                .encodedPath(parts[0])
                .encodedQuery(parts.getOrNull(1))
                .fragment(base.fragment)
                .build()
        }
        builder.url(url)
        // The client version, OS version and OS build headers go on every request. The app key is
        // added only when it is non-empty.
        builder.header("X-CyviDex-Client-Version", config.clientVersion)
        builder.header("X-CyviDex-OS-Version", osVersion)
        builder.header("X-CyviDex-OS-Build", osBuild)
        val key = config.appKey
        if (!key.isNullOrEmpty()) {
            builder.header("X-CyviDex-App-Key", key)
        }
        // A body is JSON-encoded only for methods other than GET and HEAD. A POST, PUT or PATCH
        // without a body gets an empty one, because OkHttp requires a body for those methods.
        val requestBody = if (body != null && method != "GET" && method != "HEAD") {
            builder.header("Content-Type", "application/json")
            JsonUtil.toJsonString(body).toByteArray(Charsets.UTF_8).toRequestBody(JSON_MEDIA_TYPE)
        } else if (method == "POST" || method == "PUT" || method == "PATCH") {
            ByteArray(0).toRequestBody(null)
        } else {
            null
        }
        builder.method(method, requestBody)
        // Extra headers are applied last, so they override same-named defaults set above.
        extraHeaders.forEach { (k, v) -> builder.header(k, v) }
        return builder
    }

    /**
     * Sends a request at most twice. A 401 without invalid_credential causes one replay, and for
     * authenticated calls that replay forces a new session token.
     */
    suspend fun requestWithRetry(
        method: String,
        path: String,
        body: Any?,
        headers: Map<String, String>,
        authenticated: Boolean,
    ): ByteArray {
        var attempt = 0
        while (true) {
            val request = buildRequest(method, path, body, headers)
            // Unauthenticated requests use the default access. Authenticated ones take their
            // access from the current metered setting.
            var access = NetworkAccess.DEFAULT
            if (authenticated) {
                val allowed = synchronized(meteredAllowed.lock) { meteredAllowed.value }
                access = NetworkAccess(0, allowed, allowed)
            }
            if (authenticated) {
                addAuthHeaders(request, attempt > 0)
            }
            try {
                return sendRequest(request.build(), access).first
            } catch (e: ServerException) {
                /* A rejected session is re-minted and the request replayed once. */
                if (e.statusCode != 401 || attempt != 0 || e.errorCode == "invalid_credential") throw e
                attempt++
            }
        }
    }

    suspend fun requestJson(
        method: String,
        path: String,
        body: Map<String, Any?>,
        headers: Map<String, String>,
        authenticated: Boolean,
    ): Map<String, Any?> {
        val bytes = requestWithRetry(method, path, body, headers, authenticated)
        @Suppress("UNCHECKED_CAST")
        return asMap(JsonUtil.parseJsonBytes(bytes)) as Map<String, Any?>? ?: throw NetworkException("response is not a JSON object")
    }

    @JvmName("sendRequest")
    internal suspend fun sendRequest(
        request: Request,
        ra: NetworkAccess = NetworkAccess.DEFAULT,
        timeout: Long = 60L,
    ): Pair<ByteArray, Headers> {
        checkNetworkAllowed()
        try {
            return executeWithTimeout(request, ra, timeout) { response ->
                val bytes = response.body!!.bytes()
                if (!response.isSuccessful) throw AppUtils.parseErrorResponse(response.code, bytes)
                bytes to response.headers
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            throw error.toNetworkError()
        }
    }

    private suspend fun addAuthHeaders(request: Request.Builder, needsAuth: Boolean) {
        // needsAuth set to true forces a new token rather than the cached one. The installation id
        // header is added only when a credential is stored.
        val session = getSessionToken(needsAuth)
        request.header("X-CyviDex-Device-Session", session)
        val token = keyring.loadCredential()
        if (token != null) {
            request.header("x-cyvidex-installation-id", token.installationID)
        }
    }

    /**
     * Resumes from the bytes already on disk. With declaredSize 1000, a 400-byte file sends Range
     * bytes=400-. A 1200-byte file is deleted and restarts at 0. A 1000-byte file reports 1000 and
     * returns without a request.
     */
    suspend fun downloadFile(
        source: ApiFailure,
        to: File,
        declaredSize: Long,
        onBytes: (Long) -> Unit,
    ) {
        val parent = to.absoluteFile.parentFile!!
        AppUtils.ensureDirectory(parent)

        /* Resume from what is already on disk; a file larger than expected starts over. */
        var offset = if (to.isFile) to.length() else 0L
        if (offset > declaredSize) {
            AppUtils.deleteRecursively(to)
            offset = 0L
        }
        if (offset == declaredSize) {
            onBytes(offset)
            return
        }

        var attempt = 0
        while (true) {
            val request = when (source) {
                is ApiPath -> buildRequest("GET", source.path, null, emptyMap())
                is DirectSource -> {
                    val uri = source.url
                    val url = uri.toString().toHttpUrlOrNull()
                    if (uri.scheme?.lowercase(Locale.ROOT) != "https" || url == null || url.host.isEmpty()) {
                        throw UnsupportedException("release builds only download over https")
                    }
                    Request.Builder().url(url).method("GET", null)
                }
            }
            val allowed = synchronized(meteredAllowed.lock) { meteredAllowed.value }
            val access = NetworkAccess(0, allowed, allowed)
            if (offset > 0L) {
                request.header("Range", "bytes=$offset-")
            }
            if (source is ApiPath) {
                addAuthHeaders(request, attempt > 0)
            }
            checkNetworkAllowed()

            // The sink writes from the current offset. The outcome is either complete or a failed
            // status with its body.
            val sink = FileDownloadSink(to, offset, onBytes)
            val outcome = try {
                executeWithTimeout(request.build(), access, 120L) { response -> sink.consume(response) }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                throw error.toNetworkError()
            }
            val failure = when (outcome) {
                DownloadComplete -> return
                is DownloadFailed -> outcome
            }
            val status = failure.status
            val body = failure.body

            // On a 416, the local file tree is removed without following a top-level link, and the
            // download restarts from 0 once. A second 416 falls through to the error handling
            // below.
            if (status == 416) {
                /* The stored prefix does not fit the remote object: discard it and retry once. */
                val path = to.toPath()
                if (Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
                    try {
                        Files.walkFileTree(path, DeleteTreeVisitor())
                    } catch (ignored: IOException) {
                    }
                }
                if (attempt == 0) {
                    attempt++
                    offset = 0L
                    continue
                }
            }
            // attempt is shared with the 416 retry. After a 416 restart, a 401 on an ApiPath is no
            // longer replayed.
            if (source !is DirectSource) {
                if (status != 401 || attempt != 0) {
                    throw AppUtils.parseErrorResponse(status, body)
                }
                attempt++
                continue
            }

            // Only the first 4096 bytes are inspected. Because redirects are not followed, a 3xx
            // status is reported as storage_redirect.
            val preview = String(body.copyOf(minOf(4096, body.size)), Charsets.UTF_8)
            val error = if (status in 300..399) {
                ServerException(
                    status,
                    "storage_redirect",
                    "the storage host answered with a redirect, which is not followed",
                )
            } else {
                val code = AppUtils.extractTagContent(preview, "Code")
                // A Code tag made only of letters or digits, such as Expired, yields
                // storage_Expired. Otherwise the code is storage_http_<status>, for example
                // storage_http_500.
                if (code != null && code.isNotEmpty() && code.all { Character.isLetterOrDigit(it) }) {
                    ServerException(status, "storage_$code", AppUtils.extractTagContent(preview, "Message") ?: "")
                } else {
                    ServerException(status, "storage_http_$status", "")
                }
            }
            // Statuses 400, 401 and 403 are wrapped as RetryableDownloadException. Every other
            // status is thrown as is.
            if (setOf(400, 401, 403).contains(status)) {
                throw RetryableDownloadException(error)
            }
            throw error
        }
    }

    /**
     * Fails fast when no route exists and picks the first route whose cellular and expensive flags
     * the access allows. For example, if every route is disallowed and the first one is cellular
     * with cellular disallowed, the reason is cellular.
     */
    private suspend fun <T> executeWithTimeout(
        request: Request,
        networkAccess: NetworkAccess,
        timeout: Long,
        handler: (Response) -> T,
    ): T {
        val routes = config.pathMonitor.items()
        if (routes.isEmpty()) {
            throw NoConnectionException("No connection: The Internet connection appears to be offline.")
        }
        /* Pick the first route the access policy permits. */
        val route = routes.firstOrNull {
            !(!networkAccess.allowsCellular && it.isCellular || !networkAccess.allowsExpensive && it.isExpensive)
        }
        if (route == null) {
            val first = routes.first()
            val reason = if (first.isCellular && !networkAccess.allowsCellular) {
                "cellular"
            } else if (first.isExpensive && !networkAccess.allowsExpensive) {
                "expensive"
            } else {
                "constrained"
            }
            throw PathConstrainedException(reason)
        }

        // The derived client shares the base client's dispatcher and connection pool. Timeouts are
        // overridden only when they differ from the 60-second default.
        val builder = httpClient.newBuilder()
        if (timeout != 60L) {
            builder.connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
        }
        route.socketFactory?.let { builder.socketFactory(it) }
        route.dns?.let { builder.dns(it) }
        val client = builder.build()
        // The access is attached as a request tag so interceptors can read it.
        val call = client.newCall(request.newBuilder().tag(NetworkAccess::class.java, networkAccess).build())

        // The call is registered before it runs, unless the registry is already cancelled, in
        // which case it fails with CANCELLED.
        val cancelled = synchronized(activeCalls.lock) {
            val registry = activeCalls.value
            if (!registry.cancelled) {
                registry.calls.add(call)
            }
            registry.cancelled
        }
        if (cancelled) throw CancelledFailure.CANCELLED
        try {
            return coroutineScope {
                // Coroutine cancellation interrupts the blocking execute. The response is closed
                // once the handler returns, so the handler must consume the body itself.
                runInterruptible(Dispatchers.IO) { call.execute().use(handler) }
            }
        } finally {
            // The call is removed from the registry however execution ends.
            synchronized(activeCalls.lock) {
                activeCalls.value.calls.remove(call)
            }
        }
    }

    companion object {
        /**
         * Empty when the os.version property is absent.
         */
        private val osVersion: String by lazy { System.getProperty("os.version") ?: "" }

        private val osBuild: String by lazy { android.os.Build.DISPLAY }
        private val JSON_MEDIA_TYPE = "application/json".toMediaType()
    }

    /** Whether requests and downloads may use metered networks (the "mobile data" switch). */
    fun allowMetered(allowed: Boolean) {
        synchronized(meteredAllowed.lock) { meteredAllowed.value = allowed }
    }
}
