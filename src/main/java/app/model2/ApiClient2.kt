package app.model2

import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.serializer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

// Suspend loaders that open a session, send a GET request for a path, read and decode
// the body, and forward the data version header to a listener.
//
// The backend client: ApiClient's HTTP session plus the typed endpoint calls. baseUrl is the
// account's API base URL; tokenProvider supplies the session token; deviceSecret is the device's
// own secret for device-authenticated calls.
class ApiClient2(
    baseUrl: String,
    tokenProvider: AgentRunner?,
    httpClient: OkHttpClient,
    val deviceSecret: String? = null,
) : ApiClient(baseUrl, tokenProvider, httpClient) {

    suspend fun getMemories(parts: List<String>): MemorySummary {
        val path = parts
        val query = emptyMap<String, String>()
        val session = acquireSession()
        // Custom connector routes go through the separate connector client.
        val resp = when {
            // take(2) returns fewer items for a shorter path, so paths with fewer than two parts
            // never match and use send.
            path.take(2) == listOf("connectors", "custom") ->
                executeWith(buildRequest("GET", path, null, query), session, connectorHttpClient)
            else -> execute(buildRequest("GET", path, null, query), session)
        }
        // use closes the response on every exit, including the throws below.
        return resp.response.use { r ->
            if (r.code != 200) {
                // Only 200 counts as success; any other status, including other 2xx codes, becomes
                // an error.
                throw errorFor(r)
            }
            val body = r.body ?: throw ApiException("Response has no body", 0)
            val text = readText(resp, body)
            // The session is finished once the body text is fully read, before decoding starts.
            releaseSession(session)
            val decoded = try {
                JsonHolder2.json.decodeFromString(MemorySummary.serializer(), text)
            } catch (e: SerializationException) {
                // Code 0 marks failures that carry no HTTP status; the serializer's message is not
                // passed on.
                throw ApiException("Malformed application response", 0)
            }
            // The version is reported only after a successful decode. It is skipped when the
            // header is absent or not a Long, or when the path has no route key.
            r.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                CacheKeys.routeKeyForPath(path, query)?.let { key -> onDataVersion?.invoke(key, version) }
            }
            decoded
        }
    }

    /**
     * Same flow as getMemories, decoding a MessageFeedbackResponse.
     */
    internal suspend fun getMemoryMessageFeedback(parts: List<String>): MessageFeedbackResponse {
        val path = parts
        val query = emptyMap<String, String>()
        val session = acquireSession()
        // Custom connector routes go through the separate connector client.
        val resp = when {
            path.take(2) == listOf("connectors", "custom") ->
                executeWith(buildRequest("GET", path, null, query), session, connectorHttpClient)
            else -> execute(buildRequest("GET", path, null, query), session)
        }
        return resp.response.use { r ->
            if (r.code != 200) {
                throw errorFor(r)
            }
            val body = r.body ?: throw ApiException("Response has no body", 0)
            val text = readText(resp, body)
            releaseSession(session)
            val decoded = try {
                JsonHolder2.json.decodeFromString(MessageFeedbackResponse.serializer(), text)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            r.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                CacheKeys.routeKeyForPath(path, query)?.let { key -> onDataVersion?.invoke(key, version) }
            }
            decoded
        }
    }

    /**
     * Same flow as getMemories, decoding a ModelCatalog.
     */
    suspend fun getModels(parts: List<String>): ModelCatalog {
        val path = parts
        val query = emptyMap<String, String>()
        val session = acquireSession()
        // Custom connector routes go through the separate connector client.
        val resp = when {
            path.take(2) == listOf("connectors", "custom") ->
                executeWith(buildRequest("GET", path, null, query), session, connectorHttpClient)
            else -> execute(buildRequest("GET", path, null, query), session)
        }
        return resp.response.use { r ->
            if (r.code != 200) {
                throw errorFor(r)
            }
            val body = r.body ?: throw ApiException("Response has no body", 0)
            val text = readText(resp, body)
            releaseSession(session)
            val decoded = try {
                JsonHolder2.json.decodeFromString(ModelCatalog.serializer(), text)
            } catch (e: SerializationException) {
                throw ApiException("Malformed application response", 0)
            }
            r.header("Impo-Data-Version")?.toLongOrNull()?.let { version ->
                CacheKeys.routeKeyForPath(path, query)?.let { key -> onDataVersion?.invoke(key, version) }
            }
            decoded
        }
    }

    /** The account this client sends for: the one the current session token belongs to. */
    suspend fun currentAccountId(): String? = acquireSession()?.accountId

    /** A task id goes into a path as one segment, so it must be a valid segment. */
    fun validateTaskId(id: String) = checkPathSegment(id)

    /** The connector shelf: every connector with its status, the expired count and the catalog flags. */
    suspend fun loadConnectors(): ConnectorShelf = get(listOf("connectors"))

    // ---- Calls the view model's jobs make (profile, tasks, scheduled tasks, memories, chat) ----

    /** POST a JSON body to path; only 200 counts, the reply decoded as T (Unit: body not read). */
    suspend inline fun <reified T> post(path: List<String>, body: JsonElement): T =
        call("POST", path, body, emptyMap<String, Any?>(), serializer<T>())

    /** PATCH path with a JSON body, the reply decoded as T. */
    suspend inline fun <reified T> patch(path: List<String>, body: JsonElement): T =
        call("PATCH", path, body, emptyMap<String, Any?>(), serializer<T>())

    /** PUT a JSON body to path, the reply decoded as T. */
    suspend inline fun <reified T> put(path: List<String>, body: JsonElement): T =
        call("PUT", path, body, emptyMap<String, Any?>(), serializer<T>())

    /**
     * Marks the item at path with a status ("deleted" for a memory, a brief or a user-model item,
     * "disconnected" for a connector): PATCH path {"status": status}. The reply is not used.
     */
    suspend fun setStatus(path: List<String>, status: String) {
        for (segment in path) checkPathSegment(segment)
        request("PATCH", path, body = buildJsonObject { put("status", status) })
    }

    /** ClearDataCoroutine's name for [setStatus]: the item at path leaves its list with that status. */
    suspend fun deleteKeys(path: List<String>, status: String) = setStatus(path, status)

    /** The scheduled tasks (`scheduled-tasks`), as the list route gives them under "schedules". */
    suspend fun fetchScheduledTasks(): List<ScheduledTask> {
        val reply = request("GET", listOf("scheduled-tasks")).jsonObject
        val list = reply["schedules"] ?: return emptyList()
        return try {
            JsonHolder2.json.decodeFromJsonElement(ListSerializer(ScheduledTask.serializer()), list)
        } catch (e: SerializationException) {
            throw ApiException("Malformed application response", 0)
        } catch (e: IllegalArgumentException) {
            throw ApiException("Malformed application response", 0)
        }
    }

    /**
     * Saves an edit of scheduled task [id]: PUT `scheduled-tasks/{id}` with the input and the
     * revision the edit was made against; the server refuses (409) an edit of an older revision.
     */
    suspend fun updateTask(id: String, revision: String, input: ScheduledTaskInput): ScheduledTask {
        checkPathSegment(id)
        val body = toJsonMap(input)
        body["expectedRevision"] = JsonPrimitive(revision)
        return put(listOf("scheduled-tasks", id), JsonObject(body))
    }

    /** DELETE path, with a JSON body (a scheduled task sends the revision it deletes). */
    suspend fun delete(path: List<String>, body: JsonElement? = null): JsonElement =
        request("DELETE", path, body = body)

    /** Deletes a task (`tasks/{id}`) and its conversation. */
    suspend fun deleteTask(id: String) {
        checkPathSegment(id)
        delete(listOf("tasks", id))
    }

    /**
     * The first-level read SessionTasks makes of [path] (`usage`): the plan's usage, percent used,
     * when it resets and the personal/group split.
     */
    suspend fun fetchFirst(path: List<String>): Usage = get(path)

    /** The memory count by category (`memories/summary`). */
    suspend fun fetchMemorySummary(): MemorySummary = getMemories(listOf("memories", "summary"))

    /** MemoryFetchLambda's name for [fetchMemorySummary], read after a page of memories. */
    suspend fun fetchItems(): MemorySummary = fetchMemorySummary()

    /**
     * Sends a main-chat message (`conversation/messages`): the command, the device it is sent to
     * (a gadget's conversation), who it is for (the agent or the group's members) and the gadget
     * it mentions. The reply is the accepted message.
     */
    internal suspend fun sendMessage(
        command: MessageCommand,
        deviceId: String?,
        audience: AudienceType?,
        mentionTarget: GadgetMentionTarget?,
    ): Message {
        val body = JsonHolder2.json.encodeToJsonElement(MessageCommand.serializer(), command).jsonObject.toMutableMap()
        if (deviceId != null) body["deviceId"] = JsonPrimitive(deviceId)
        if (audience != null) body["route"] = JsonPrimitive(audience.name)
        if (mentionTarget != null) {
            body["mentionTarget"] = JsonHolder2.json.encodeToJsonElement(GadgetMentionTarget.serializer(), mentionTarget)
        }
        return post(listOf("conversation", "messages"), JsonObject(body))
    }

    // ---- Names the merged request bodies (HttpRequestCall ...) use for the session and clients ----

    /** HttpRequestCall's name for [acquireSession]. */
    suspend fun sessionOrCreate(): SessionToken? = acquireSession()

    /** HttpRequestCall's name for [releaseSession], called once the body text is read. */
    fun readBody(session: SessionToken?) = releaseSession(session)

    /** HttpRequestCall's name for [onDataVersion]. */
    val callback: ((String, Long) -> Unit)? get() = onDataVersion

    /** The client for custom connector routes. */
    val connectorConfig: OkHttpClient get() = connectorHttpClient

    /**
     * The routes whose PUTs (a scheduled task, the Moments settings, a saved login) go out on
     * [putConfig]: a PUT sends the whole item again, so it is safe to retry on a dropped connection.
     */
    val allowedHosts: Set<String> = setOf("scheduled-tasks", "today", "vault")

    /** The client for [allowedHosts] PUTs: retries a request whose connection failed. */
    val putConfig: OkHttpClient = httpClient.newBuilder().retryOnConnectionFailure(true).build()

    /** Runs the request on the given client. */
    suspend fun execute(request: Request, session: SessionToken?, client: OkHttpClient): AuthorizedResponse =
        executeWith(request, session, client)

    /** FetchContinuation3's name for [executeWith]. */
    suspend fun sendRequestWith(request: Request, session: SessionToken?, client: OkHttpClient): AuthorizedResponse =
        executeWith(request, session, client)

    /** The merged request bodies' name for [execute] (ApiCall, ResponseFetcher). */
    suspend fun executeRequest(request: Request, session: SessionToken?): AuthorizedResponse = execute(request, session)

    /** The same, under ApiCall's name. */
    suspend fun sendRequest(request: Request, session: SessionToken?): AuthorizedResponse = execute(request, session)

    /** ApiCall's name for [onDataVersion]. */
    val onUpdate: ((String, Long) -> Unit)? get() = onDataVersion

    companion object {
        /** An id that goes into a path as one segment must be a valid segment. */
        fun requireSegment(segment: String) = checkPathSegment(segment)

        /** The same check under the name RemoteStateJob uses. */
        fun validatePathSegment(segment: String) = checkPathSegment(segment)

        /** The same check for a share link's id. */
        fun validateShareId(shareId: String) = checkPathSegment(shareId)

        /** ClearDataCoroutine's check of a brief's or memory's id before it is cleared. */
        fun clearUserData(id: String) = checkPathSegment(id)

        /**
         * A connector id is a segment under `connectors/`, where "custom" names the custom
         * connector routes, so it may not be "custom".
         */
        fun requireConnectorSegment(id: String) {
            checkPathSegment(id)
            if (id == "custom") throw ApiException("Invalid path segment", 0)
        }

        /** ClearDataCoroutine's check of a connector's id before it is disconnected. */
        fun clearConnectors(id: String) = requireConnectorSegment(id)

        /** A scheduled task's fields as a JSON object that the caller can add to. */
        fun toJsonMap(input: ScheduledTaskInput): MutableMap<String, JsonElement> =
            JsonHolder2.json.encodeToJsonElement(ScheduledTaskInput.serializer(), input).jsonObject.toMutableMap()

        // The R8 static forms of the member calls that the merged request bodies make.
        fun buildRequest(client: ApiClient, method: String, path: List<String?>, body: JsonElement?, query: Map<String, *>): Request =
            client.buildRequest(method, path, body, query)

        suspend fun sendRequest(client: ApiClient, request: Request, session: SessionToken?): AuthorizedResponse =
            client.execute(request, session)

        fun errorFor(client: ApiClient, response: Response): Exception = client.errorFor(response)

        fun toApiError(client: ApiClient, response: Response): Exception = client.errorFor(response)
    }

    /**
     * Marks the pending connector [toolkit] as delivered to the user (PendingSyncJob), so it is no
     * longer offered as pending.
     */
    suspend fun markDelivered(toolkit: String) {
        checkPathSegment(toolkit)
        request("POST", listOf("connectors", toolkit, "delivered"))
    }
    /** Registers an upload (a Rewind batch's manifest) at [path]; the ticket says what to do next. */

    internal suspend fun sendEnvelope(path: List<String>, body: JsonElement): UploadTicket =
        call("POST", path, body, emptyMap<String, Any?>(), UploadTicket.serializer())

    /** The server's receipt for the Rewind batch [batchId] (listening/uploads/{batchId}). */
    suspend fun fetchReceipt(batchId: String): BatchReceipt =
        call("GET", listOf("listening", "uploads", batchId), null, emptyMap<String, Any?>(), BatchReceipt.serializer())

    /** A Rewind (`listening/sessions/{id}`). */
    suspend fun fetchEchoSession(sessionId: String): EchoSession {
        checkPathSegment(sessionId)
        return get<EchoSessionResponse>(listOf("listening", "sessions", sessionId)).session
    }

    /** A Rewind's note (`listening/notes/{id}`). */
    suspend fun fetchEchoNote(noteId: String): EchoNote {
        checkPathSegment(noteId)
        return get<EchoNoteResponse>(listOf("listening", "notes", noteId)).note
    }

    /**
     * Names [speaker] of Rewind [sessionId] (NoteSaveSuspend's save): PATCH
     * `listening/sessions/{id}/speakers/{speaker}` (a path no file names, beside the session's speaker
     * labels) with [name] (null: none), whether the speaker's question was answered No or skipped
     * ([rejected]), and the labels' revisions the change was made on ([baseRevision], [basePassRevision]);
     * the server refuses (409) a change made on older ones. The reply is the session as it now is.
     */
    suspend fun updateEchoSession(
        sessionId: String,
        speaker: String,
        name: String?,
        baseRevision: Int,
        basePassRevision: Int,
        rejected: Boolean,
    ): EchoSession {
        checkPathSegment(sessionId)
        checkPathSegment(speaker)
        val body = buildJsonObject {
            put("name", name)
            put("rejected", rejected)
            put("revision", baseRevision)
            put("passRevision", basePassRevision)
        }
        return patch<EchoSessionResponse>(listOf("listening", "sessions", sessionId, "speakers", speaker), body).session
    }

    /**
     * The account's live sync stream (`events`, J55): each event as the server sends it (an
     * eventstream.ServerEvent), until the server ends it; [device] names this device's id.
     */
    fun syncEvents(device: String? = null): kotlinx.coroutines.flow.Flow<Any> =
        kotlinx.coroutines.flow.flow { streamEvents(this@ApiClient2, device) }

    /** The models the account may choose (`models`): the Power models and, for admins, all models. */
    suspend fun loadModels(): ModelCatalog = getModels(listOf("models"))

    /** Puts [bytes] in the account's workspace as attachment [id] (`attachments`); [purpose] names what it is for. */
    suspend fun uploadFile(id: String, name: String, mediaType: String, bytes: ByteArray, purpose: String): app.model2.UploadedAttachment =
        app.api.AttachmentUploader(this).upload(id, name, bytes)

    // ---- Custom MCP connectors (J43)

    /** Saves custom connector [segments] (`connectors/custom/{id}`) from a CustomConnectorDraft [body]: PUT; the reply is its control. */
    suspend fun createCustomConnector(segments: List<String>, body: JsonElement): CustomConnectorControl = put(segments, body)

    /**
     * Tests custom connector [id] (POST `connectors/custom/{id}/test`); for [oauth] the reply's
     * redirectURL is the provider's sign-in page.
     */
    suspend fun startConnectorSetup(id: String, oauth: Boolean): CustomConnectorControl {
        checkPathSegment(id)
        return post(listOf("connectors", "custom", id, "test"), buildJsonObject { put("oauth", oauth) })
    }

    // ---- The agent's browser while the user controls it (SessionController)

    /** The agent's browser's status (`browser`), as LoginCoroutine fetches it. */
    suspend fun browserStatus(): PersonalBrowserStatus = get(listOf("browser"))

    /**
     * Sends the control [action] for [controllerId]'s session (POST `browser/control`); a resume
     * carries [resumeToken]. The reply is the browser's new status.
     */
    suspend fun controlSession(action: String, controllerId: String, resumeToken: String?): PersonalBrowserStatus =
        postJson(listOf("browser", "control"), buildJsonObject {
            put("action", action)
            put("controllerId", controllerId)
            if (resumeToken != null) put("resumeToken", resumeToken)
        })

    /** Closes [controllerId]'s control session (`browser/control` with action "close"); the reply is not used. */
    suspend fun closeSession(controllerId: String) {
        request("POST", listOf("browser", "control"), body = buildJsonObject {
            put("action", "close")
            put("controllerId", controllerId)
        })
    }

    /** Sends one input ([policy]'s JSON) to page [pageId] of viewer [generation] (POST `browser/input`). */
    suspend fun sendInput(controllerId: String, generation: String, pageId: String, policy: KeyPolicy) {
        request("POST", listOf("browser", "input"), body = buildJsonObject {
            for ((key, value) in policy.json()) put(key, value)
            put("controllerId", controllerId)
            put("generation", generation)
            put("pageId", pageId)
        })
    }

    /**
     * Saves whether this account shares its location with the group (ToggleStateSuspend, the "Share
     * my location" toggle): PATCH `family` with sharesLocation; the reply's family gives the flag
     * the server kept.
     */
    suspend fun setFlag(shared: Boolean): Boolean {
        val reply = request("PATCH", listOf("family"), body = buildJsonObject { put("sharesLocation", shared) })
        val family = (reply as? JsonObject)?.get("family") as? JsonObject
        return (family?.get("sharesLocation") as? JsonPrimitive)?.content?.toBooleanStrictOrNull()
            ?: throw ApiException("Malformed application response", 0)
    }
}

/** A value sent in a browser request body must pass the path-segment check (non-empty, not "." or ".."). */
fun ApiClient2.Companion.checkValue(value: String) = ApiClient.checkPathSegment(value)
