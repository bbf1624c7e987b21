/*
 * STAND-IN SERVER. This is not the real backend (https://api.service.example), which cannot be had
 * here. It is a small in-memory server for this machine only (bound to 127.0.0.1) that the tests and
 * the README's start command run in its place. It serves the paths that app.model2.ApiClient /
 * ApiClient2 call, in the JSON shapes the app's @Serializable models decode, keeps in memory what it
 * is sent and answers from that. It runs no AI agent: a reply to a chat message is built from the
 * message itself and plainly marked "[Stand-in server]", and is sent over the same SSE reply stream
 * (submissions/{id}/stream) the app reads. Nothing is persisted; stopping the server forgets it all.
 *
 * In a test: `val server = StubServer(); val port = server.start()` ... `server.stop()`; the app is
 * pointed at it with the system property impo.api.baseUrl=http://127.0.0.1:<port> (read by
 * app.core.ProfileSyncAction2). Alone (after `mvn -o test-compile`):
 *   mvn -B -o -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
 *   java -cp target/test-classes:$(cat target/cp.txt) stubs.server.StubServerKt [port-file]
 * It prints its address and serves until killed.
 */
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/** The text every stand-in reply starts with, so it can never pass for an agent's answer. */
const val STAND_IN_MARK = "[Stand-in server]"

/**
 * The stand-in backend. [start] binds 127.0.0.1 on a free port and returns it; [stop] ends it.
 * [replyDelayMs] is how long a submission stays running before its reply is complete when nobody
 * reads its stream (a stream reader gets the reply at once, in pieces).
 */
class StubServer(private val replyDelayMs: Long = 1500) {
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private var timer: ScheduledExecutorService? = null
    private val lock = Any()
    private val ids = AtomicLong()
    private val version = AtomicLong(1)
    private val eventSinks = CopyOnWriteArrayList<EventSink>()

    // ---- state (all guarded by lock) ----
    private var profile: JsonObject = obj(
        "onboarded" to true, "displayName" to "Stand-in user", "assistantName" to "Impo",
        "accountId" to "acct_standin", "languages" to listOf("en"), "locale" to "en-US",
        "localeAuto" to true, "timeZone" to "UTC", "timeZoneAuto" to true,
        "plan" to obj("tier" to "free"), "aiConsent" to true,
    )
    private var profileResearch: JsonObject = obj("enabled" to false, "items" to emptyList<Any>())
    private var todaySettings: JsonObject = obj()
    private var notificationSettings: JsonObject = obj(
        "chat" to true, "tasks" to true, "brief" to true, "scheduledTasks" to true,
        "reminders" to true, "gadgets" to true, "family" to true,
    )
    private var readState: JsonObject = obj(
        "mainChat" to obj("conversationId" to MAIN, "lastReadSequence" to 0, "hasUnread" to false),
        "today" to obj(), "spaces" to emptyList<Any>(), "sessions" to emptyList<Any>(),
    )
    private var userModel: JsonObject = obj(
        "portrait" to "", "threads" to emptyList<Any>(), "commitments" to emptyList<Any>(),
        "people" to emptyList<Any>(),
    )
    private val conversations = LinkedHashMap<String, Conversation>()
    private val submissions = LinkedHashMap<String, Submission>()
    private val tasks = LinkedHashMap<String, JsonObject>()
    private val schedules = LinkedHashMap<String, JsonObject>()
    private val memories = LinkedHashMap<String, JsonObject>()
    private val connectors = LinkedHashMap<String, JsonObject>()
    private val vault = LinkedHashMap<String, JsonObject>()
    private val shares = LinkedHashMap<String, JsonObject>()
    private var family: JsonObject? = null
    private val invites = LinkedHashMap<String, JsonObject>()
    private val members = LinkedHashMap<String, JsonObject>()
    private val locations = ArrayList<JsonObject>()
    private val listeningSessions = LinkedHashMap<String, JsonObject>()
    private val listeningNotes = LinkedHashMap<String, JsonObject>()
    private val uploads = LinkedHashMap<String, JsonObject>()
    private val segments = LinkedHashMap<String, JsonObject>()
    private val files = LinkedHashMap<String, StoredFile>()
    private val briefs = LinkedHashMap<String, JsonObject>()
    private val gadgets = LinkedHashMap<String, JsonObject>()
    /** Push registrations (J04) by registration id: each install's token and platform. */
    private val pushRegistrations = LinkedHashMap<String, JsonObject>()
    /** The realtime socket's stand-in that the call and Live tickets point at (started on first use). */
    val realtime = StubRealtime()
    /** Account deletion challenges by id, with the token that confirms each. */
    private val deletionChallenges = HashMap<String, String>()
    /** Confirmed deletion receipts by request id. */
    private val deletionReceipts = HashMap<String, JsonObject>()
    /** Anything sent to a path this server has no rule for, kept by path and answered back. */
    private val other = LinkedHashMap<String, JsonElement>()
    /** http://host:port as the client reached this server; upload tickets point at it. */
    private var baseUrl = ""
    private var sentTokens = 0L
    private var receivedTokens = 0L

    init {
        conversations[MAIN] = Conversation(MAIN, null)
        for ((toolkit, name) in listOf("gmail" to "Gmail", "googlecalendar" to "Google Calendar", "notion" to "Notion")) {
            connectors[toolkit] = obj(
                "id" to toolkit, "toolkit" to toolkit, "name" to name, "status" to "disconnected",
                "featured" to true, "description" to "$STAND_IN_MARK $name connector", "kind" to "catalog",
            )
        }
    }

    /** Binds 127.0.0.1 on [port] (0: a free one), starts serving and returns the port; a stopped server starts again with what it kept. */
    fun start(port: Int = 0): Int {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)), port), 0)
        val executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        timer = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "stub-server-timer").apply { isDaemon = true } }
        http.executor = executor
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: IOException) {
                // The client went away.
            } catch (e: Exception) {
                runCatching { sendJson(exchange, 500, error("internal", e.toString())) }
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        pool = executor
        return http.address.port
    }

    /** Stops serving and closes the open event streams. */
    fun stop() {
        eventSinks.forEach { it.close() }
        eventSinks.clear()
        server?.stop(0)
        server = null
        timer?.shutdownNow()
        pool?.shutdownNow()
        realtime.stop()
    }

    // ------------------------------------------------------------------ routing

    private fun handle(ex: HttpExchange) {
        val method = ex.requestMethod.uppercase()
        val path = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
            .map { URLDecoder.decode(it, StandardCharsets.UTF_8) }
        val query = parseQuery(ex.requestURI.rawQuery)
        val auth = ex.requestHeaders.getFirst("Authorization")
        if (auth != null && !auth.startsWith("Bearer ") && !auth.startsWith("Device ")) {
            sendJson(ex, 401, error("unauthorized", "Unknown authorization scheme"))
            return
        }
        val raw = ex.requestBody.readBytes()
        val contentType = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val body: JsonElement? = if (raw.isNotEmpty() && (contentType.contains("json") || contentType.isEmpty())) {
            runCatching { JSON.parseToJsonElement(String(raw, StandardCharsets.UTF_8)) }.getOrNull()
        } else null

        // Streams first: they hold the exchange open.
        if (method == "GET" && path == listOf("events")) return streamEvents(ex)
        if (method == "GET" && path.size == 3 && path[0] == "submissions" && path[2] == "stream") {
            return streamReply(ex, path[1])
        }
        if (method == "GET" && path.size == 2 && path[0] == "files") return sendFile(ex, path[1])
        if (method == "GET" && path.size == 3 && path[0] == "stickers" && path[1] == "v1") return sendSticker(ex, path[2])
        if (method == "GET" && path.size == 2 && path[0] == "speech") return sendSpeech(ex, path[1].removeSuffix(".wav"))
        if ((method == "PUT" || method == "POST") && path.size == 2 && path[0] == "uploads") {
            return sendJson(ex, 200, receiveBytes(path[1], raw, contentType))
        }
        if (method == "POST" && (path == listOf("attachments") || path == listOf("files") ||
                path == listOf("listening", "uploads")) && body == null) {
            return sendJson(ex, 200, storeUpload(path, raw, contentType, ex.requestHeaders.getFirst("X-File-Name")))
        }

        while (path.joinToString("/") == held) Thread.sleep(10)
        if (path.joinToString("/") == down) return sendJson(ex, 503, error("unavailable", "The stand-in server can't answer /$down now."))
        val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${server?.address?.port}"
        val reply = synchronized(lock) { baseUrl = "http://$host"; route(method, path, query, body) }
        answered += "$method ${path.joinToString("/")}"
        if (reply == null) {
            sendJson(ex, 404, error("not_found", "The stand-in server has nothing at /${path.joinToString("/")}"))
        } else {
            sendJson(ex, reply.status, reply.body)
        }
    }

    private class Reply(val status: Int, val body: JsonElement)

    private fun ok(body: JsonElement) = Reply(200, body)

    /** The answer for one JSON request, or null for 404. Runs under [lock]. */
    private fun route(method: String, path: List<String>, query: Map<String, String>, body: JsonElement?): Reply? {
        val b = body as? JsonObject ?: obj()
        val p0 = path.getOrNull(0)
        return when {
            // ---- account deletion (J13): a challenge whose token (the word the user types) is sent back to confirm, then the receipt
            path == listOf("account", "deletion", "challenge") && method == "POST" -> {
                val id = "adc_" + ids.incrementAndGet()
                val token = "DELETE"
                deletionChallenges[id] = token
                ok(obj("challengeId" to id, "token" to token, "expiresAt" to Instant.now().plusSeconds(600).toString()))
            }
            // A wrong word keeps the challenge (400), so it can be typed again; the right one uses it up.
            path == listOf("account", "deletion") && method == "POST" -> {
                val expected = deletionChallenges[b["challengeId"]?.str() ?: ""]
                when {
                    expected == null -> Reply(409, error("challenge_expired", "This confirmation expired. Start again."))
                    expected != b["token"]?.str() -> Reply(400, error("invalid_token", "The confirmation doesn't match."))
                    else -> {
                        deletionChallenges.remove(b["challengeId"]?.str())
                        profile = obj("onboarded" to false); changed("profile")
                        val receipt = obj("requestId" to "adr_" + ids.incrementAndGet(), "status" to "deleted", "requestedAt" to Instant.now().toString(),
                            "receiptToken" to "adt_" + ids.incrementAndGet())
                        deletionReceipts[receipt["requestId"]!!.str()!!] = receipt
                        ok(receipt)
                    }
                }
            }
            // ---- where a confirmed deletion stands: asked signed out, with the receipt's token
            path.size == 3 && path[0] == "account" && path[1] == "deletion" && method == "GET" -> {
                val receipt = deletionReceipts[path[2]]
                if (receipt == null || receipt["receiptToken"]?.str() != query["receiptToken"]) Reply(404, error("not_found", "No such deletion request."))
                else ok(receipt)
            }
            // ---- an account being restored (J14): its profile can't be had until the restore is done
            path == listOf("profile") && method == "GET" && restoring ->
                Reply(503, error("account_restoring", "Your account is being restored. Try again in a moment."))
            // ---- profile, account, settings (J51)
            path == listOf("profile") -> when (method) {
                "GET" -> ok(profile)
                "PATCH", "PUT" -> { profile = merge(profile, b); changed("profile"); ok(profile) }
                "DELETE" -> { profile = obj("onboarded" to false); changed("profile"); ok(obj("ok" to true, "status" to "deleted")) }
                else -> null
            }
            path == listOf("profile", "research") -> when (method) {
                "GET" -> ok(profileResearch)
                else -> { profileResearch = merge(profileResearch, b); changed("profileResearch"); ok(profileResearch) }
            }
            path == listOf("account") -> when (method) {
                "GET" -> ok(profile)
                "PATCH", "PUT" -> { profile = merge(profile, b); changed("profile"); ok(profile) }
                "DELETE" -> { profile = obj("onboarded" to false); changed("profile"); ok(obj("ok" to true, "status" to "deleted")) }
                else -> null
            }
            path == listOf("settings") -> when (method) {
                "GET" -> ok(profile)
                else -> { profile = merge(profile, b); changed("profile"); ok(profile) }
            }
            path == listOf("read-state") -> when (method) {
                "GET" -> ok(readState)
                else -> markRead(b)
            }
            path == listOf("usage") -> ok(usage())
            // The models a Power choice may name (J50): the Power list, and every model for admins.
            path == listOf("models") && method == "GET" -> ok(obj(
                "power" to POWER_MODELS, "catalog" to if (profile["admin"]?.str() == "true") POWER_MODELS else emptyList<Any>(),
                "admin" to (profile["admin"]?.str() == "true"),
            ))
            path == listOf("notifications", "settings") -> when (method) {
                "GET" -> ok(notificationSettings)
                else -> { notificationSettings = merge(notificationSettings, b); changed("notificationSettings"); ok(notificationSettings) }
            }
            // ---- push registrations (J04): an install's token kept under one registration id (PushRegistrationReceipt):
            // the token registered again answers the id it has, a new one a new id; a DELETE revokes it (PushRevocationReceipt)
            path == listOf("notifications", "registrations") && method == "POST" -> {
                val token = b["token"]?.str() ?: return Reply(400, error("invalid_request", "A push registration needs a token."))
                val id = pushRegistrations.entries.firstOrNull { it.value["token"]?.str() == token }?.key
                    ?: ("pr_" + ids.incrementAndGet())
                pushRegistrations[id] = merge(b, obj("registrationId" to id))
                ok(obj("registrationId" to id))
            }
            p0 == "notifications" && path.size == 3 && path[1] == "registrations" && method == "DELETE" ->
                ok(obj("revoked" to (pushRegistrations.remove(path[2]) != null)))

            // ---- main chat and tasks (J16, J21)
            path == listOf("conversation") && method == "GET" -> ok(conversationPage(conversations.getValue(MAIN), query))
            (path == listOf("conversation", "messages") || path == listOf("messages") ||
                (path == listOf("conversation") && method == "POST")) && method == "POST" ->
                postMessage(conversations.getValue(MAIN), b)
            // A draft submitted on its own: to the task named in the body, else to the main chat.
            path == listOf("submissions") && method == "POST" -> {
                val taskId = b["taskId"]?.str()
                val conv = if (taskId != null) conversations[taskId] ?: return null else conversations.getValue(MAIN)
                postMessage(conv, (b["command"] as? JsonObject)?.let { merge(b, it) } ?: b)
            }
            path == listOf("conversation", "messages") && method == "GET" -> ok(conversationPage(conversations.getValue(MAIN), query))
            p0 == "submissions" && path.size == 2 && method == "GET" ->
                submissions[path[1]]?.let { ok(submissionJson(it)) }
            p0 == "submissions" && path.size == 3 && path[2] == "cancel" && method == "POST" ->
                submissions[path[1]]?.let { cancel(it); ok(submissionJson(it)) }
            // A reply's speech (J17 Read aloud), main chat or task: where its audio is, for ten minutes.
            method == "GET" && path.size >= 4 && path.last() == "speech" && path[path.size - 3] == "messages" -> speech(path)
            path == listOf("tasks") -> when (method) {
                "GET" -> ok(obj("tasks" to tasks.values.filter { t ->
                    query["echoNoteId"]?.let { t["echoNoteId"]?.str() == it } ?: true
                }.reversed()))
                "POST" -> createTask(b)
                else -> null
            }
            p0 == "tasks" && path.size >= 2 -> taskRoute(method, path, query, b)

            // ---- scheduled tasks (J22)
            path == listOf("scheduled-tasks") -> when (method) {
                "GET" -> ok(obj("schedules" to schedules.values.toList()))
                // A new scheduled task is answered 201 Created, as the app's ApiCall (kind 19) expects.
                "POST" -> Reply(201, saveSchedule(null, b))
                else -> null
            }
            p0 == "scheduled-tasks" && path.size == 2 -> when (method) {
                "GET" -> schedules[path[1]]?.let { ok(it) }
                "PUT", "PATCH" -> {
                    // An edit made against an older revision is refused, as the app's updateTask expects.
                    val expected = (b["expectedRevision"] ?: b["revision"])?.str()
                    val current = schedules[path[1]]?.get("revision")?.str()
                    if (expected != null && current != null && expected != current) {
                        Reply(409, error("revision_conflict", "This scheduled task was changed elsewhere"))
                    } else ok(saveSchedule(path[1], JsonObject(b.filterKeys { it != "expectedRevision" })))
                }
                "DELETE" -> { schedules.remove(path[1]); changed("schedules"); ok(okBody()) }
                else -> null
            }
            p0 == "scheduled-tasks" && path.size == 3 && path[2] == "runs" ->
                ok(obj("runs" to emptyList<Any>(), "nextCursor" to null))

            // ---- memories and the user model (J27)
            // A status of "deleted" (ApiClient2.setStatus) forgets the memory or the user-model item.
            method == "PATCH" && b["status"]?.str() == "deleted" && p0 == "memories" && path.size == 2 ->
                memories.remove(path[1])?.let { changed("memories"); ok(okBody("deleted")) }
            method == "PATCH" && b["status"]?.str() == "deleted" && p0 == "user-model" && path.size == 3 ->
                { userModel = removeFromSection(userModel, path[1], path[2]); changed("userModel"); ok(userModel) }
            // A page of one category's memories (MemoryFetchLambda's `category`).
            path == listOf("memories") && method == "GET" && query["category"] != null -> ok(merge(obj(
                "memories" to memories.values.reversed().filter { m -> (m["categories"] as? JsonArray)?.any { it.str() == query["category"] } == true },
                "nextCursor" to null), memorySummary()))
            path == listOf("memories") -> when (method) {
                "GET" -> ok(merge(obj("memories" to memories.values.reversed(), "nextCursor" to null), memorySummary()))
                "POST" -> { val m = saveMemory(null, b); ok(m) }
                "DELETE" -> { memories.clear(); changed("memories"); ok(okBody()) }
                else -> null
            }
            path == listOf("memories", "summary") && method == "GET" -> ok(memorySummary())
            p0 == "memories" && path.size == 2 -> when (method) {
                "GET" -> memories[path[1]]?.let { ok(it) }
                "PUT", "PATCH" -> memories[path[1]]?.let { ok(saveMemory(path[1], b)) }
                "DELETE" -> { memories.remove(path[1]); changed("memories"); ok(okBody()) }
                else -> null
            }
            path == listOf("user-model") -> when (method) {
                "GET" -> ok(userModel)
                "DELETE" -> { userModel = obj("portrait" to "", "threads" to emptyList<Any>(), "commitments" to emptyList<Any>(), "people" to emptyList<Any>()); changed("userModel"); ok(userModel) }
                else -> { userModel = merge(userModel, b); changed("userModel"); ok(userModel) }
            }
            p0 == "user-model" && path.size == 3 -> when (method) {
                "DELETE" -> { userModel = removeFromSection(userModel, path[1], path[2]); changed("userModel"); ok(userModel) }
                // An edit (e.g. a commitment's status) applies to an item the model holds.
                else -> putInSection(userModel, path[1], path[2], b)?.let { userModel = it; changed("userModel"); ok(userModel) }
            }

            // ---- connectors (J42/43)
            path == listOf("connectors") && method == "GET" -> ok(connectorShelf())
            path == listOf("connectors", "custom") -> when (method) {
                "GET" -> ok(obj("connectors" to connectors.values.filter { it["kind"]?.str() == "custom_mcp" }))
                "POST" -> ok(customControl(saveCustomConnector(null, b)))
                else -> null
            }
            path.size == 3 && path[0] == "connectors" && path[1] == "custom" -> when (method) {
                "GET" -> connectors[path[2]]?.let { ok(it) }
                "PUT", "PATCH", "POST" -> ok(customControl(saveCustomConnector(path[2], b)))
                "DELETE" -> { connectors.remove(path[2]); changed("connectors"); ok(okBody()) }
                else -> null
            }
            // A custom connector's test: no MCP server is reached here, so it passes (its saved changes are active);
            // for OAuth the reply names a sign-in page, and, with no provider here, the connector counts as signed in.
            path.size == 4 && path[0] == "connectors" && path[1] == "custom" && path[3] == "test" && method == "POST" -> connectors[path[2]]?.let {
                val tested = merge(it, obj("status" to "connected", "testedAt" to now(), "pendingEdit" to false))
                connectors[path[2]] = tested
                changed("connectors")
                ok(merge(customControl(tested), if (b["oauth"]?.jsonBool() == true) obj("redirectURL" to "https://standin.invalid/connect/${path[2]}") else obj()))
            }
            // A custom connector that is disconnected (ClearDataCoroutine's PATCH, as the app's "Delete connector?") is removed.
            p0 == "connectors" && path.size == 2 && connectors[path[1]]?.get("kind")?.str() == "custom_mcp" &&
                (method == "DELETE" || b["status"]?.str() == "disconnected") -> { connectors.remove(path[1]); changed("connectors"); ok(okBody()) }
            p0 == "connectors" && path.size == 2 -> when (method) {
                "GET" -> connectors[path[1]]?.let { ok(it) }
                "DELETE" -> connectors[path[1]]?.let {
                    connectors[path[1]] = merge(it, obj("status" to "disconnected", "email" to null)); changed("connectors"); ok(okBody())
                }
                else -> connectors[path[1]]?.let { connectors[path[1]] = merge(it, b); changed("connectors"); ok(connectors.getValue(path[1])) }
            }
            p0 == "connectors" && path.size == 3 && path[2] == "connect" -> connectors[path[1]]?.let {
                // No OAuth provider here: the connector counts as connected at once.
                connectors[path[1]] = merge(it, obj("status" to "connected", "email" to "standin@example.invalid"))
                changed("connectors")
                ok(obj("redirectURL" to "https://standin.invalid/connect/${path[1]}", "expiresAt" to later(600)))
            }

            // ---- vault / saved logins (J46)
            path == listOf("vault") -> when (method) {
                "GET" -> ok(obj("enabled" to true, "logins" to vault.values.map { publicLogin(it) }))
                "POST", "PUT" -> ok(publicLogin(saveLogin(b["id"]?.str(), b)))
                else -> null
            }
            p0 == "vault" && path.size == 2 -> when (method) {
                "GET" -> vault[path[1]]?.let { ok(loginDetail(it)) }
                "PUT", "PATCH", "POST" -> ok(publicLogin(saveLogin(path[1], b)))
                "DELETE" -> { vault.remove(path[1]); changed("vault"); ok(obj("id" to path[1], "deleted" to true)) }
                else -> null
            }

            p0 == "library" -> libraryRoute(method, path, query, b)
            // ---- shares (J47)
            path == listOf("shares") -> when (method) {
                "GET" -> ok(obj("shares" to shares.values.toList()))
                "POST" -> ok(obj("share" to createShare(b)))
                else -> null
            }
            p0 == "shares" && path.size == 2 -> when (method) {
                "GET" -> shares[path[1]]?.let { ok(obj("share" to it)) }
                "DELETE" -> { shares.remove(path[1]); ok(okBody()) }
                else -> null
            }
            // A Main Chat reply branched into its own conversation (J17 Branch): a task whose conversation names the
            // reply (ConversationBranch); a second request with the same clientRequestId gives the same task (BranchReceipt).
            method == "POST" && path.size == 4 && path[0] == "conversation" && path[1] == "messages" && path[3] == "branch" ->
                branchReply(path[2], b)
            method == "POST" && path.lastOrNull() == "share" && path.size >= 2 ->
                ok(obj("share" to createShare(merge(b, obj("kind" to (b["kind"]?.str() ?: "reply"), "target" to path.joinToString("/"))))))
            method == "POST" && path.lastOrNull() == "feedback" && path.size >= 2 && p0 != "today" -> {
                // MessageFeedback: id, rating, createdAt (epoch seconds). A null rating clears it. A GET answers it as this POST does.
                val rating = b["rating"]?.str()
                val fb = rating?.let { obj("id" to newId("fb"), "rating" to it, "createdAt" to System.currentTimeMillis() / 1000.0) }
                if (fb == null) other.remove(path.joinToString("/")) else other[path.joinToString("/")] = obj("feedback" to fb)
                ok(obj("feedback" to fb))
            }
            // Store purchases need the store's verification, which the stand-in cannot do: refused, the
            // plan stays as it is.
            method == "POST" && path.any { it.startsWith("subscription") || it == "purchases" || it == "billing" } ->
                Reply(400, error("receipt_unverifiable", "The stand-in server cannot verify store purchases"))

            // ---- family, invites, locations (J36-38)
            path == listOf("family") -> when (method) {
                "GET" -> ok(obj("family" to family, "canCreate" to (family == null), "creationRequiresPro" to false))
                "POST", "PUT", "PATCH" -> { family = saveFamily(b); changed("family"); ok(obj("family" to family, "canCreate" to false, "creationRequiresPro" to false)) }
                "DELETE" -> { family = null; members.clear(); invites.clear(); changed("family", "familyInvites"); ok(obj("family" to null, "canCreate" to true, "creationRequiresPro" to false)) }
                else -> null
            }
            path == listOf("family", "members") && method == "GET" ->
                ok(obj("members" to (listOf(me()) + members.values).map { merge(obj("status" to "active", "person" to it), it) }))
            // Leaving: the caller is the stand-in's only signed-in user, so the group is gone for them.
            path == listOf("family", "members", "me") && method == "DELETE" -> { family = null; members.clear(); invites.clear(); changed("family", "familyInvites"); ok(okBody("left")) }
            p0 == "family" && path.size == 3 && path[1] == "members" -> when (method) {
                "DELETE" -> { members.remove(path[2]); family = family?.let { merge(it, obj("members" to 1 + members.size)) }; changed("family"); ok(okBody("removed")) }
                "GET" -> members[path[2]]?.let { ok(obj("member" to it)) }
                else -> members[path[2]]?.let { members[path[2]] = merge(it, b); changed("family"); ok(obj("member" to members.getValue(path[2]))) }
            }
            path == listOf("family", "invites") -> when (method) {
                "GET" -> ok(obj("invites" to invites.values.toList()))
                "POST" -> {
                    // Eight characters of the app's code alphabet (the join form's paste keeps only these).
                    val value = (1..8).map { "ABCDEFGHJKMNPQRSTUVWXYZ23456789".random() }.joinToString("")
                    val code = obj("value" to value, "expiresAt" to later(7 * 24 * 3600))
                    invites[code["value"]!!.str()!!] = merge(code, b)
                    family = family?.let { merge(it, obj("pending" to invites.size)) }
                    changed("familyInvites", "family")
                    ok(obj("code" to code, "invite" to code))
                }
                else -> null
            }
            path == listOf("family", "join") && method == "POST" -> joinFamily(b["code"]?.str() ?: "", b)
            p0 == "family" && path.size == 3 && path[1] == "invites" -> when (method) {
                "DELETE" -> {
                    invites.remove(path[2])
                    family = family?.let { merge(it, obj("pending" to invites.size)) }
                    changed("familyInvites", "family")
                    ok(okBody())
                }
                "POST" -> joinFamily(path[2], b)
                else -> invites[path[2]]?.let { ok(obj("invite" to it)) }
            }
            path == listOf("locations") -> when (method) {
                "GET" -> ok(obj("members" to familyLocations()))
                "POST", "PUT" -> {
                    // {points: [{id, latitude, longitude, accuracy, at, place}]} (or one point): kept; answers how many.
                    val points = (b["points"] as? JsonArray)?.mapNotNull { it as? JsonObject } ?: listOf(b)
                    val fresh = points.filter { p -> p["latitude"] != null && locations.none { it["id"] != null && it["id"] == p["id"] } }
                    fresh.forEach { locations.add(merge(it, obj("at" to (it["at"]?.takeIf { a -> a.str()?.isNotEmpty() == true } ?: JsonPrimitive(now()))))) }
                    if (fresh.isNotEmpty()) changed("family")
                    ok(obj("stored" to fresh.size))
                }
                else -> null
            }
            path == listOf("locations", "trail") && method == "GET" -> ok(obj("trail" to obj(
                "person" to me(), "sharing" to true, "from" to (query["from"] ?: locations.firstOrNull()?.get("at")?.str() ?: now()),
                "to" to (query["to"] ?: now()), "points" to locations.map { pointOf(it) }, "truncated" to false,
            )))

            // ---- rewind: listening sessions and uploads (J28-30)
            path == listOf("listening", "sessions") -> when (method) {
                "GET" -> ok(obj("sessions" to listeningSessions.values.reversed(), "nextCursor" to null))
                "POST" -> { val s = saveListening(null, b); ok(obj("session" to s)) }
                else -> null
            }
            path.size == 3 && path[0] == "listening" && path[1] == "sessions" -> when (method) {
                "GET" -> listeningSessions[path[2]]?.let { ok(obj("session" to it)) }
                "DELETE" -> { listeningSessions.remove(path[2]); changed("rewind"); ok(okBody()) }
                else -> listeningSessions[path[2]]?.let { ok(obj("session" to saveListening(path[2], b))) }
            }
            path.size == 5 && path[0] == "listening" && path[1] == "sessions" && path[3] == "speakers" && method == "PATCH" ->
                listeningSessions[path[2]]?.let { nameSpeaker(path[2], it, path[4], b) }
            path.size == 4 && path[0] == "listening" && path[1] == "sessions" && path[3] == "audio" && method == "GET" ->
                listeningSessions[path[2]]?.let { ok(audioPlaylist(path[2])) }
            path.size == 4 && path[0] == "listening" && path[1] == "sessions" -> listeningSessions[path[2]]?.let {
                // end / stop / pause ... : the action name becomes the session's status.
                val status = when (path[3]) { "end", "stop", "finish" -> "completed"; else -> path[3] }
                ok(obj("session" to saveListening(path[2], merge(b, obj("status" to status, "endedAt" to if (status == "completed") now() else null)))))
            }
            path == listOf("listening", "uploads") -> when (method) {
                "GET" -> ok(obj("uploads" to uploads.values.toList()))
                "POST" -> ok(uploadTicket(b))
                else -> null
            }
            path.size == 3 && path[0] == "listening" && path[1] == "uploads" -> uploads[path[2]]?.let {
                ok(if (method == "GET") batchReceipt(it) else merge(batchReceipt(it), obj("upload" to it)))
            }
            path == listOf("listening", "timeline") && method == "GET" -> ok(obj(
                "timeZone" to (query["timeZone"] ?: "UTC"),
                "days" to listeningSessions.values.groupBy { it["startedAt"]?.str()?.take(10) ?: "" }
                    .map { (day, list) -> obj("date" to day, "sessions" to list, "items" to list.map { it["id"] }) },
                "sections" to emptyList<Any>(), "segments" to uploads.values.toList(), "nextCursor" to null, "previousCursor" to null,
            ))
            path.size == 3 && path[0] == "listening" && path[1] == "segments" -> when (method) {
                "GET" -> segments[path[2]]?.let { ok(obj("segment" to it)) }
                "DELETE" -> { segments.remove(path[2]); files.remove(path[2]); changed("rewind"); ok(okBody("deleted")) }
                else -> {
                    // A segment edit (tag, speaker, status ...) is kept over the segment's record.
                    val seg = merge(segments[path[2]] ?: obj(
                        "id" to path[2], "clientSegmentId" to path[2], "startedAt" to now(), "endedAt" to now(),
                        "status" to "transcribed", "transcript" to "",
                    ), b, obj("id" to path[2]))
                    segments[path[2]] = seg; changed("rewind"); ok(obj("segment" to seg))
                }
            }
            // ---- rewind notes (J30, echo-note): listening/notes/{id} keeps the note it is sent (PUT/POST; the
            // session named by sessionId then points at it) and gives it back as {note}; GET of an unknown id is a 404.
            path.size == 3 && path[0] == "listening" && path[1] == "notes" -> when (method) {
                "GET" -> listeningNotes[path[2]]?.let { ok(obj("note" to it)) }
                "DELETE" -> { listeningNotes.remove(path[2]); changed("rewind"); ok(okBody()) }
                else -> {
                    val note = merge(listeningNotes[path[2]] ?: obj("status" to "ready", "startedAt" to now(), "endedAt" to now()),
                        b, obj("id" to path[2], "updatedAt" to now()))
                    listeningNotes[path[2]] = note
                    note["sessionId"]?.str()?.let { sid -> listeningSessions[sid]?.let { listeningSessions[sid] = merge(it, obj("noteId" to path[2])) } }
                    changed("rewind"); ok(obj("note" to note))
                }
            }

            // ---- attachments (J18): JSON upload tickets
            (path == listOf("attachments") || path == listOf("files")) && method == "POST" -> ok(storeAttachmentTicket(b))
            p0 == "attachments" && path.size == 2 && method == "GET" -> files[path[1]]?.let { ok(it.meta) }
            p0 == "attachments" && path.size == 2 && method == "DELETE" -> { files.remove(path[1]); ok(okBody()) }
            // attachments/{id}/complete (or any action): the upload is confirmed; answers UploadedAttachment.
            p0 == "attachments" && path.size == 3 && method == "POST" -> files[path[1]]?.let { f ->
                val meta = merge(f.meta, obj("status" to "ready", "sizeBytes" to (if (f.bytes.isNotEmpty()) JsonPrimitive(f.bytes.size.toLong()) else f.meta["sizeBytes"])))
                files[path[1]] = StoredFile(meta, f.bytes)
                ok(merge(meta, obj("attachment" to meta)))
            }

            // ---- today / briefs (J26)
            path == listOf("today", "briefs") -> when (method) {
                "GET" -> ok(obj("briefs" to briefs.values.reversed().filter { it["status"]?.str() != "deleted" }.map { shownBrief(it) }, "nextCursor" to null))
                "POST" -> { val br = newBrief(b); ok(br) }
                else -> null
            }
            path.size == 3 && path[0] == "today" && path[1] == "briefs" -> when (method) {
                "GET" -> briefs[path[2]]?.let { ok(it) }
                "DELETE" -> { briefs.remove(path[2]); changed("today"); ok(okBody()) }
                else -> briefs[path[2]]?.let { briefs[path[2]] = merge(it, b); changed("today"); ok(briefs.getValue(path[2])) }
            }
            path.size == 4 && path[0] == "today" && path[1] == "briefs" && path[3] == "star" ->
                briefs[path[2]]?.let {
                    val starred = b["starred"]?.jsonBool() ?: !(it["starred"]?.jsonBool() ?: false)
                    briefs[path[2]] = merge(it, obj("starred" to starred)); changed("today")
                    ok(obj("status" to if (starred) "starred" else "unstarred", "starred" to starred, "briefId" to path[2]))
                }
            path.size == 6 && path[0] == "today" && path[3] == "cards" && path[5] == "feedback" -> {
                // {action: dismiss|snooze}: kept by card; the app reads nothing back ({}).
                other[path.joinToString("/")] = b; hiddenCards[path[2] + "/" + path[4]] = b["action"]?.str() ?: "dismiss"; changed("today")
                ok(obj())
            }
            path.size == 5 && path[0] == "today" && path[3] == "sources" -> {
                val src = obj("id" to path[4], "kind" to "note", "recordId" to path[4], "title" to "$STAND_IN_MARK source ${path[4]}",
                    "occurredAt" to now(), "version" to "1", "text" to "")
                ok(merge(src, obj("sources" to listOf(src))))
            }
            path == listOf("today", "settings") -> when (method) {
                "GET" -> ok(obj("settings" to todaySettings))
                else -> { todaySettings = merge(todaySettings, (b["settings"] as? JsonObject) ?: b); changed("todaySettings"); ok(obj("settings" to todaySettings)) }
            }
            path == listOf("today", "topics", "reset") -> { hiddenCards.clear(); changed("today"); todaySettings = merge(todaySettings, obj("topics" to emptyList<Any>())); changed("todaySettings"); ok(obj("settings" to todaySettings, "ok" to true)) }
            path.size == 6 && path[0] == "today" && path[3] == "cards" && path[5] == "star" -> briefs[path[2]]?.let { starCard(path[2], path[4], b) }
            path == listOf("today", "read") && method == "POST" -> {
                val today = obj("lastReadAt" to now(), "lastReadBriefId" to b["briefId"]?.str(), "hasUnread" to false)
                readState = merge(readState, obj("today" to today)); changed("readState")
                ok(obj("today" to today, "appBadge" to 0))
            }
            path == listOf("today", "client") -> { other["today/client"] = b; ok(okBody()) }

            // ---- gadgets (J39)
            path == listOf("gadgets") -> when (method) {
                "GET" -> ok(obj("gadgets" to gadgets.values.toList()))
                "POST" -> { val id = newId("pair"); val g = merge(obj("pairingId" to id, "id" to id, "name" to "Gadget", "status" to "paired", "createdAt" to now()), b); gadgets[id] = g; changed("gadgets"); ok(obj("gadget" to g)) }
                else -> null
            }
            path.size == 3 && path[0] == "gadgets" && path[1] == "pairings" -> when (method) {
                "GET" -> gadgets[path[2]]?.let { ok(obj("gadget" to it)) }
                "DELETE" -> { gadgets.remove(path[2]); changed("gadgets"); ok(okBody()) }
                else -> gadgets[path[2]]?.let { gadgets[path[2]] = merge(it, b); changed("gadgets"); ok(obj("gadget" to gadgets.getValue(path[2]))) }
            }
            // Leaving a gadget shared with this account ends its membership: it leaves the list.
            path.size == 5 && path[0] == "gadgets" && path[1] == "pairings" && path[3] == "members" && method == "DELETE" ->
                gadgets[path[2]]?.takeIf { (it["share"] as? JsonObject)?.get("membershipId")?.str() == path[4] }
                    ?.let { gadgets.remove(path[2]); changed("gadgets"); ok(okBody()) }
            // An empty POST opens the gadget's task (GadgetConversation {taskId}), which the gadget then carries.
            path.size == 4 && path[0] == "gadgets" && path[1] == "pairings" && path[3] == "conversation" && method == "POST" && b.isEmpty() -> gadgets[path[2]]?.let { g ->
                val taskId = (g["conversation"] as? JsonObject)?.get("taskId")?.str()
                    ?: (createTask(obj("title" to (g["name"]?.str() ?: "Gadget"))).body as JsonObject)["taskId"]!!.str()!!
                gadgets[path[2]] = merge(g, obj("conversation" to obj("taskId" to taskId))); changed("gadgets")
                ok(obj("taskId" to taskId))
            }
            path.size == 4 && path[0] == "gadgets" && path[1] == "pairings" && path[3] == "conversation" -> gadgets[path[2]]?.let {
                val conv = conversations.getOrPut("gadget:${path[2]}") { Conversation("gadget_${path[2]}", null) }
                if (method == "POST") postMessage(conv, b) else ok(conversationPage(conv, query))
            }

            // ---- live sessions (J20 calls, J40 Gadget Live): tickets for the realtime socket's stand-in
            path == listOf("calls") && method == "POST" -> {
                val name = profile["assistantName"]?.str()?.takeIf { it.isNotBlank() } ?: "Impo"
                Reply(201, obj("url" to realtime.url(), "ticket" to realtime.issue(name), "expiresIn" to 60))
            }
            path.size == 4 && path[0] == "gadgets" && path[1] == "pairings" && path[3] == "live" && method == "POST" -> gadgets[path[2]]?.let { g ->
                if (g["online"]?.jsonBool() != true) Reply(409, error("gadget_offline", "The gadget is offline."))
                else Reply(201, obj("url" to realtime.url(), "ticket" to realtime.issue(g["name"]?.str() ?: "Gadget"),
                    "nodeId" to (g["nodeId"]?.str() ?: path[2]), "expiresIn" to 60))
            }

            // ---- small fixed lists the app reads
            p0 == "device-invocations" || p0 == "device-recoveries" -> deviceRoute(method, path, query, b)
            p0 == "browser" -> browserRoute(method, path, b)
            p0 == "photo-life" && photoLifeDown -> Reply(503, error("unavailable", "Photo profiles are unavailable. Try again later."))
            path == listOf("photo-life") && method == "GET" -> ok(photoLife())
            // ---- photo profile (J34): a phone's source opens at its epoch; erase closes the sources named at their epochs
            path.size == 4 && path[0] == "photo-life" && path[1] == "sources" && path[3] == "open" && method == "POST" -> {
                val current = photoSources[path[2]]
                val epoch = current?.get("epoch")?.jsonPrimitive?.intOrNull ?: 0
                if (b["expectedEpoch"]?.jsonPrimitive?.intOrNull != epoch) Reply(409, error("epoch_mismatch", "The source changed. Try again."))
                else {
                    val source = obj("id" to path[2], "deviceId" to path[2], "status" to "open", "epoch" to epoch)
                    photoSources[path[2]] = source; changed("photo-life")
                    ok(obj("status" to "opened", "source" to source))
                }
            }
            // a phone's source withdrawn at its epoch: closed, at the next epoch
            path.size == 3 && path[0] == "photo-life" && path[1] == "sources" && method == "DELETE" -> {
                val epoch = photoSources[path[2]]?.get("epoch")?.jsonPrimitive?.intOrNull
                if (epoch == null || query["epoch"] != epoch.toString()) Reply(409, error("epoch_mismatch", "The source changed. Try again."))
                else {
                    photoSources[path[2]] = obj("id" to path[2], "deviceId" to path[2], "status" to "closed", "epoch" to epoch + 1)
                    changed("photo-life"); ok(photoLife())
                }
            }
            // a phone's evidence upload for its source: answered as stored (the stand-in writes no profile from it)
            path.size == 3 && path[0] == "photo-life" && path[1] == "sources" && method == "PUT" -> ok(obj("status" to "stored", "source" to photoSources[path[2]]))
            path == listOf("photo-life", "erase") && method == "POST" -> {
                val epochs = b["epochs"] as? JsonObject ?: obj()
                for ((id, epoch) in epochs) {
                    val source = photoSources[id] ?: continue
                    if (source["epoch"]?.jsonPrimitive?.intOrNull != epoch.jsonPrimitive.intOrNull) continue
                    photoSources[id] = obj("id" to id, "deviceId" to id, "status" to "closed", "epoch" to (epoch.jsonPrimitive.intOrNull ?: 0) + 1)
                }
                changed("photo-life")
                ok(photoLife())
            }

            // ---- anything else: keep what is sent, answer it back
            else -> keepOther(method, path, b, body)
        }
    }

    // ------------------------------------------------------------------ family photo library (J35)

    /** Each device's share mode ("off", "chosen", "recent", "year", "all") and the start time of recent/year. */
    private val photoShares = LinkedHashMap<String, JsonObject>()
    /** The group's shared photos by "device|localId". */
    private val libraryPhotos = LinkedHashMap<String, JsonObject>()

    /**
     * `library` (the group's shared photos), `library/share?device=` (the device's mode and shared
     * local ids), PUT `library/share` (sets the mode), POST `library/share` (adds uploaded photos;
     * answers "added") and POST `library/unshare` (removes the device's ids; answers "removed").
     * Sharing needs a group: without one it answers 409.
     */
    private fun libraryRoute(method: String, path: List<String>, query: Map<String, String>, b: JsonObject): Reply? {
        if (path == listOf("library") && method == "GET") return ok(obj("photos" to libraryPhotos.values.map { JsonObject(it - "device" - "localId") }, "truncated" to false))
        if (family == null) return Reply(409, error("no_family", "Join a group to share photos."))
        val device = (if (method == "GET") query["device"] else b["device"]?.str()) ?: return Reply(400, error("invalid_device", "A device is needed."))
        fun ids() = libraryPhotos.values.filter { it["device"]?.str() == device }.mapNotNull { it["localId"]?.str() }
        return when {
            path == listOf("library", "share") && method == "GET" ->
                ok(merge(photoShares[device] ?: obj("mode" to "off"), obj("shared" to ids())))
            path == listOf("library", "share") && method == "PUT" -> {
                val mode = b["mode"]?.str() ?: "off"
                val days = mapOf("recent" to 90L, "year" to 365L)[mode]
                photoShares[device] = obj("mode" to mode, "since" to days?.let { Instant.now().minusSeconds(it * 86_400).toString() })
                ok(merge(photoShares.getValue(device), obj("shared" to ids())))
            }
            path == listOf("library", "share") && method == "POST" -> {
                var added = 0
                for (p in b["photos"]?.jsonArray.orEmpty().map { it as JsonObject }) {
                    val localId = p["localId"]?.str() ?: continue
                    if (libraryPhotos.containsKey("$device|$localId")) continue
                    libraryPhotos["$device|$localId"] = obj("id" to newId("lib"), "device" to device, "localId" to localId, "person" to me(),
                        "takenAt" to p["takenAt"], "latitude" to p["latitude"], "longitude" to p["longitude"], "place" to p["place"],
                        "thumbnail" to obj("fileId" to p["assetId"], "width" to p["width"], "height" to p["height"]))
                    added++
                }
                if (added > 0) changed("library")
                ok(obj("added" to added))
            }
            path == listOf("library", "unshare") && method == "POST" -> {
                val removed = b["ids"]?.jsonArray.orEmpty().count { libraryPhotos.remove("$device|${it.str()}") != null }
                if (removed > 0) changed("library")
                ok(obj("removed" to removed))
            }
            else -> null
        }
    }

    // ------------------------------------------------------------------ device tools (J25)

    /** Invocations for the phones' device tools by id; "receipt" is set once a phone answers. */
    private val invocations = LinkedHashMap<String, JsonObject>()
    /** Interrupted device requests by id. */
    private val recoveries = LinkedHashMap<String, JsonObject>()

    /**
     * What the agent does when it needs a phone's tool: queues an invocation of [toolName] with
     * [input] for device [deviceId] and tells that device's sync stream. Gives the invocation id.
     */
    fun queueDeviceInvocation(deviceId: String, toolName: String, input: JsonElement): String = synchronized(lock) {
        val id = newId("inv")
        invocations[id] = obj("invocationId" to id, "toolCallId" to newId("call"), "deviceId" to deviceId,
            "expiresAt" to later(600), "toolName" to toolName, "input" to input, "status" to "pending")
        deviceChanged(deviceId, "deviceInvocations")
        id
    }

    /** The receipt a phone sent for invocation [id] (its NativeDeviceReceipt), or null. */
    fun deviceReceipt(id: String): JsonObject? = synchronized(lock) { invocations[id]?.get("receipt") as? JsonObject }

    /** An interrupted request for device [deviceId] (status pending), as the agent leaves one. */
    fun addDeviceRecovery(deviceId: String, toolName: String, title: String, messageId: String? = null): String = synchronized(lock) {
        val id = newId("rec")
        recoveries[id] = obj("id" to id, "conversationId" to MAIN, "messageId" to (messageId ?: newId("msg")), "deviceId" to deviceId,
            "toolName" to toolName, "title" to title, "detail" to "$STAND_IN_MARK $title was interrupted.", "status" to "pending",
            "createdAt" to now(), "expiresAt" to later(3600))
        deviceChanged(deviceId, "deviceRecoveries")
        id
    }

    /** The recovery [id] as it stands now (status "continued" and its clientMessageId once a phone went on). */
    fun deviceRecovery(id: String): JsonObject? = synchronized(lock) { recoveries[id] }

    /** Whether the stand-in account is being restored (J14): while it is, its profile answers 503. */
    @Volatile var restoring = false

    /** While set, requests to this path (as "family" or "family/members") answer 503. */
    @Volatile var down: String? = null

    /** While set, requests to this path wait (a reply still on its way). */
    @Volatile var held: String? = null

    /** Each JSON request answered, as "METHOD path", in order: for the tests to wait on what the app shows nothing of. */
    val answered = CopyOnWriteArrayList<String>()

    /** While set, every photo-life request answers 503 (the photo profile's server unreachable). */
    @Volatile var photoLifeDown = false

    private fun deviceChanged(deviceId: String, resource: String) {
        val v = version.incrementAndGet()
        publish("changed", obj("version" to v, "resources" to listOf(resource), "deviceId" to deviceId))
    }

    /**
     * `device-invocations?deviceId=` (pending ones), `device-invocations/{id}/claim` (once, by the
     * device it is for), `device-invocations/{id}/receipt` (the claim's executionId and the result);
     * `device-recoveries` and `device-recoveries/{id}/continue` (by the device it is for).
     */
    private fun deviceRoute(method: String, path: List<String>, query: Map<String, String>, b: JsonObject): Reply? {
        if (path == listOf("device-invocations") && method == "GET") {
            val device = query["deviceId"]
            return ok(obj("invocations" to invocations.values.filter {
                it["status"]?.str() == "pending" && (device == null || it["deviceId"]?.str() == device)
            }.map { JsonObject(it - "status" - "receipt" - "executionId") }))
        }
        if (path == listOf("device-recoveries") && method == "GET") return ok(obj("recoveries" to recoveries.values.toList()))
        if (path.size != 3 || method != "POST") return null
        if (path[0] == "device-recoveries" && path[2] == "continue") {
            val r = recoveries[path[1]] ?: return null
            if (r["deviceId"]?.str() != b["deviceId"]?.str()) return Reply(403, error("wrong_device", "This request was made for another device."))
            if (r["status"]?.str() != "pending") return if (r["clientMessageId"] == b["clientMessageId"]) ok(obj("recovery" to r))
                else Reply(409, error("recovery_changed", "This request has already changed."))
            recoveries[path[1]] = merge(r, obj("status" to "continued", "clientMessageId" to b["clientMessageId"], "continuedAt" to now()))
            changed("deviceRecoveries", "mainChat")
            return ok(obj("recovery" to recoveries.getValue(path[1])))
        }
        val inv = invocations[path[1]] ?: return null
        return when {
            path[0] != "device-invocations" -> null
            path[2] == "claim" -> when {
                inv["deviceId"]?.str() != b["deviceId"]?.str() -> Reply(403, error("wrong_device", "This invocation is for another device."))
                inv["status"]?.str() != "pending" -> Reply(409, error("already_claimed", "This invocation was claimed."))
                else -> {
                    val claim = obj("executionId" to newId("exe"), "expiresAt" to later(300))
                    invocations[path[1]] = merge(inv, obj("status" to "claimed", "executionId" to claim["executionId"]))
                    ok(claim)
                }
            }
            path[2] == "receipt" -> when {
                inv["executionId"] != b["executionId"] -> Reply(409, error("not_claimed", "No claim with this execution id."))
                inv["receipt"] != null -> ok(obj("accepted" to true, "duplicate" to true))
                else -> {
                    invocations[path[1]] = merge(inv, obj("status" to "done", "receipt" to JsonObject(b - "executionId")))
                    ok(obj("accepted" to true, "duplicate" to false))
                }
            }
            else -> null
        }
    }

    /** The agent's browser (J45): its status, as `browser` answers it. */
    private var browser: JsonObject = obj("enabled" to true, "status" to "ready", "generation" to "gen_1", "controlMode" to "agent", "title" to "New tab")
    /** The addresses its one tab went to, the one it shows last. */
    private val browserHistory = arrayListOf("about:blank")

    /**
     * `browser` (its status); `browser/control`: "take" gives control to the sending controller (a
     * new session when none is ready), "resume" (and "close", from the controller in control) gives
     * it back to the agent, "stop" ends the session, "reset" clears the browser (its history, a new
     * generation) and ends the session; `browser/viewer` is a ready session's live view, for its
     * generation; `browser/input` goes to an address or back, only from the controller in control.
     */
    private fun browserRoute(method: String, path: List<String>, b: JsonObject): Reply? {
        val controllerId = b["controllerId"]?.str()
        val ready = browser["status"]?.str() == "ready"
        val inControl = controllerId != null && browser["controlMode"]?.str() == "human" && browser["controllerId"]?.str() == controllerId
        fun session(vararg change: Pair<String, Any?>): Reply {
            browser = merge(browser, obj(*change)); changed("browser"); return ok(browser)
        }
        val notInControl = Reply(409, error("not_in_control", "Take control of the browser first."))
        return when {
            path == listOf("browser") && method == "GET" -> ok(browser)
            path == listOf("browser", "control") && method == "POST" -> when (b["action"]?.str()) {
                "take" -> if (controllerId == null) Reply(400, error("invalid_request", "No controller."))
                    else session("status" to "ready", "generation" to if (ready) browser["generation"] else newId("gen"),
                        "controlMode" to "human", "controllerId" to controllerId)
                "resume" -> if (!inControl) notInControl else session("controlMode" to "agent", "controllerId" to null)
                "close" -> if (!inControl) ok(browser) else session("controlMode" to "agent", "controllerId" to null)
                "stop" -> session("status" to "idle", "controlMode" to null, "controllerId" to null)
                "reset" -> {
                    browserHistory.clear(); browserHistory.add("about:blank")
                    session("status" to "idle", "generation" to newId("gen"), "controlMode" to null, "controllerId" to null, "title" to "New tab")
                }
                else -> Reply(400, error("invalid_action", "Unknown browser action."))
            }
            path == listOf("browser", "viewer") && method == "POST" ->
                if (!ready || b["generation"] != browser["generation"]) Reply(409, error("session_changed", "The browser session changed. Refresh the connection."))
                else ok(obj(
                    "url" to "https://standin.invalid/browser/${browser["generation"]?.str()}", "generation" to browser["generation"], "pageId" to "tab",
                    "pages" to listOf(obj("id" to "tab", "title" to browser["title"], "url" to browserHistory.last())), "refreshAfterSeconds" to 480,
                ))
            path == listOf("browser", "input") && method == "POST" -> when {
                !inControl || !ready || b["generation"] != browser["generation"] -> notInControl
                b["type"]?.str() == "navigate" -> b["url"]?.str()?.takeIf { it.isNotBlank() }?.let { url ->
                    browserHistory.add(url); session("title" to url); ok(okBody())
                } ?: Reply(400, error("invalid_url", "Enter an address."))
                b["type"]?.str() == "back" -> {
                    if (browserHistory.size > 1) browserHistory.removeAt(browserHistory.size - 1)
                    session("title" to browserHistory.last()); ok(okBody())
                }
                else -> ok(okBody())
            }
            else -> null
        }
    }

    // ------------------------------------------------------------------ chat

    private class ChatMessage(
        val id: String,
        val role: String,
        val sequence: Int,
        var text: String,
        var status: String,
        val createdAt: String,
        val clientMessageId: String?,
        val attachmentIds: List<String>,
        val sticker: String?,
    )

    private class Conversation(val id: String, val taskId: String?) {
        val messages = ArrayList<ChatMessage>()
        /** The Main Chat reply this conversation was branched from (ConversationBranch), when it was. */
        var branch: JsonObject? = null
        val revision = "rev_$id"
        fun nextSequence() = (messages.maxOfOrNull { it.sequence } ?: 0) + 1
    }

    private class Submission(
        val id: String,
        val conversation: Conversation,
        val userMessage: ChatMessage,
        val reply: ChatMessage,
        val fullText: String,
        var status: String,
    )

    private fun messageJson(conv: Conversation, m: ChatMessage): JsonObject = merge(obj(
        "id" to m.id, "role" to m.role, "sequence" to m.sequence, "index" to m.sequence,
        "text" to m.text, "status" to m.status, "createdAt" to m.createdAt,
        "parts" to (if (m.text.isEmpty()) emptyList<Any>() else listOf(obj("type" to "text", "text" to m.text, "state" to if (m.status == "streaming") "streaming" else "done"))) +
            // Each attachment it carries as a file part (DeliveredFile's JSON), downloaded from files/{id}.
            m.attachmentIds.mapNotNull { id -> files[id]?.meta?.let { f -> obj("type" to "data-instant-file", "id" to id, "data" to obj(
                "schemaVersion" to 1, "fileId" to id, "name" to f["name"], "mediaType" to f["mediaType"], "sizeBytes" to f["sizeBytes"],
            )) } },
        "clientMessageId" to m.clientMessageId, "clientId" to m.clientMessageId,
        "attachmentIds" to m.attachmentIds, "sticker" to m.sticker,
        "scope" to (conv.taskId?.let { "task" } ?: "main"), "conversationId" to conv.id,
        "author" to if (m.role == "user") obj("name" to "Stand-in user", "self" to true, "kind" to "member")
        else obj("name" to "$STAND_IN_MARK", "self" to false, "kind" to "agent"),
    ), submissions.values.firstOrNull { it.reply === m && it.status == "completed" }?.let { replyUsage(it) } ?: obj())

    /**
     * A finished reply's usage and trace (MessageUsage, MessageTrace): tokens counted as characters, as
     * [usage] totals them, of the message and of the reply; the trace is the submission that made it (no turn).
     */
    private fun replyUsage(s: Submission): JsonObject = obj(
        "usage" to obj("model" to "stand-in", "inputTokens" to s.userMessage.text.length, "outputTokens" to s.fullText.length),
        "trace" to obj("submissionId" to s.id),
    )

    private fun submissionJson(s: Submission): JsonObject = obj(
        "submissionId" to s.id, "messageId" to s.userMessage.id, "replyMessageId" to s.reply.id,
        "status" to s.status, "resultCount" to if (s.status == "completed") 1 else 0, "subscriberCount" to 0,
        "version" to version.get(), "cancelRequested" to (s.status == "cancelled"),
    )

    private fun conversationPage(conv: Conversation, query: Map<String, String>): JsonObject {
        val after = (query["afterSequence"] ?: query["after"] ?: query["since"] ?: query["sinceSequence"])?.toIntOrNull()
        val before = (query["beforeSequence"] ?: query["before"] ?: query["cursor"])?.toIntOrNull()
        val limit = query["limit"]?.toIntOrNull() ?: 50
        var list = conv.messages.filter { (after == null || it.sequence > after) && (before == null || it.sequence < before) }
        val hasMore = list.size > limit
        list = if (after != null) list.take(limit) else list.takeLast(limit)
        val active = submissions.values.filter { it.conversation === conv && it.status != "completed" && it.status != "cancelled" && it.status != "failed" }
        val task = conv.taskId?.let { tasks[it] }
        return obj(
            "conversationId" to conv.id, "revision" to conv.revision,
            "messages" to list.map { messageJson(conv, it) },
            "activeSubmissions" to active.map { submissionJson(it) },
            "hasMore" to hasMore, "cursor" to if (hasMore) list.firstOrNull()?.sequence?.toString() else null,
            "nextAfterSequence" to (list.lastOrNull()?.sequence ?: after ?: 0),
            "nextBeforeSequence" to (list.firstOrNull()?.sequence ?: 0),
            "participants" to listOf(obj("name" to "Stand-in user", "self" to true, "kind" to "member")),
            "task" to task, "members" to if (task != null) listOf(me()) else null,
            "agent" to if (task != null) obj("name" to STAND_IN_MARK, "kind" to "agent") else null,
            "branch" to conv.branch,
        )
    }

    /** Keeps a sent message (once per clientMessageId), opens a submission and answers its receipt. */
    private fun postMessage(conv: Conversation, b: JsonObject): Reply {
        val text = b["text"]?.str() ?: ""
        val attachmentIds = (b["attachmentIds"] as? JsonArray)?.mapNotNull { it.str() } ?: emptyList()
        val sticker = b["sticker"]?.str()
        if (text.isBlank() && attachmentIds.isEmpty() && sticker == null) {
            return Reply(400, error("invalid_message", "A message needs text, attachments or a sticker"))
        }
        val clientId = b["clientMessageId"]?.str()
        val existing = clientId?.let { cid -> conv.messages.firstOrNull { it.clientMessageId == cid } }
        val submission = if (existing != null) {
            submissions.values.first { it.userMessage === existing }
        } else {
            val user = ChatMessage(newId("msg"), "user", conv.nextSequence(), text, "completed", now(), clientId, attachmentIds, sticker)
            conv.messages.add(user)
            val reply = ChatMessage(newId("msg"), "assistant", conv.nextSequence(), "", "streaming", now(), null, emptyList(), null)
            conv.messages.add(reply)
            val s = Submission(newId("sub"), conv, user, reply, standInReply(text, attachmentIds, sticker), "running")
            submissions[s.id] = s
            conv.taskId?.let { id -> tasks[id]?.let { tasks[id] = merge(it, obj("status" to "running", "updatedAt" to now(), "lastRunStartedAt" to now())) } }
            sentTokens += text.length
            changed(*conversationKeys(conv), "readState")
            timer?.schedule({ synchronized(lock) { complete(s) } }, replyDelayMs, TimeUnit.MILLISECONDS)
            s
        }
        return ok(receipt(submission))
    }

    private fun receipt(s: Submission): JsonObject = obj(
        "messageId" to s.userMessage.id, "submissionId" to s.id, "replyMessageId" to s.reply.id,
        "conversationId" to s.conversation.id, "taskId" to s.conversation.taskId,
        "id" to s.userMessage.id, "role" to "user", "scope" to (s.conversation.taskId?.let { "task" } ?: "main"),
        "clientId" to s.userMessage.clientMessageId, "receiptKey" to s.id, "status" to s.status,
        "text" to s.userMessage.text, "sequence" to s.userMessage.sequence,
        "message" to messageJson(s.conversation, s.userMessage), "submission" to submissionJson(s),
    )

    /** The stand-in's reply: the message it was sent, marked as coming from this stand-in. */
    private fun standInReply(text: String, attachmentIds: List<String>, sticker: String?): String = buildString {
        append(STAND_IN_MARK).append(" No AI agent runs here. You said: \"").append(text.trim()).append('"')
        if (attachmentIds.isNotEmpty()) append(" (with ").append(attachmentIds.size).append(" attachment(s))")
        if (sticker != null) append(" (sticker ").append(sticker).append(')')
    }

    /** Finishes a submission: the reply gets its full text. Runs under [lock]. */
    private fun complete(s: Submission) {
        if (s.status != "running") return
        s.status = "completed"
        s.reply.text = s.fullText
        s.reply.status = "completed"
        receivedTokens += s.fullText.length
        s.conversation.taskId?.let { id -> tasks[id]?.let { tasks[id] = merge(it, obj("status" to "completed", "updatedAt" to now(), "lastRunCompletedAt" to now())) } }
        changed(*conversationKeys(s.conversation))
    }

    private fun cancel(s: Submission) {
        if (s.status != "running") return
        s.status = "cancelled"
        s.reply.status = "cancelled"
        changed(*conversationKeys(s.conversation))
    }

    /** The cache keys a conversation change touches: mainChat, or the task's conversation and the task list. */
    private fun conversationKeys(conv: Conversation): Array<String> =
        conv.taskId?.let { arrayOf("conversation:${it.lowercase()}", "tasks") } ?: arrayOf("mainChat")

    private fun markRead(b: JsonObject): Reply {
        val conversationId = b["conversationId"]?.str() ?: b["sessionId"]?.str() ?: MAIN
        val seq = b["lastReadSequence"]?.let { (it as? JsonPrimitive)?.intOrNull }
            ?: b["lastReadSeq"]?.let { (it as? JsonPrimitive)?.intOrNull }
            ?: conversations.values.firstOrNull { it.id == conversationId }?.messages?.maxOfOrNull { it.sequence } ?: 0
        if (conversationId == MAIN) {
            readState = merge(readState, obj("mainChat" to obj("conversationId" to MAIN, "lastReadSequence" to seq, "hasUnread" to false)))
        }
        changed("readState")
        publish("readState", obj("sessionId" to conversationId, "ownerId" to "acct_standin", "lastReadSeq" to seq))
        return ok(readState)
    }

    // ------------------------------------------------------------------ tasks

    private fun createTask(b: JsonObject): Reply {
        val id = newId("task")
        val conv = Conversation("conv_$id", id)
        conversations[id] = conv
        val text = b["text"]?.str() ?: b["goal"]?.str() ?: b["prompt"]?.str()
        val title = b["title"]?.str() ?: text?.take(60) ?: "New task"
        val task = obj(
            "taskId" to id, "id" to id, "conversationId" to conv.id, "title" to title, "status" to "idle",
            "createdAt" to now(), "updatedAt" to now(), "lastRunStartedAt" to null, "lastRunCompletedAt" to null,
            "scheduleId" to b["scheduleId"], "echoNoteId" to b["echoNoteId"],
            "author" to obj("name" to "Stand-in user", "self" to true, "kind" to "member"),
        )
        tasks[id] = task
        changed("tasks")
        if (text.isNullOrBlank()) return ok(merge(task, obj("task" to task)))
        val receipt = postMessage(conv, merge(b, obj("text" to text)))
        return ok(merge(receipt.body as JsonObject, obj("taskId" to id, "conversationId" to conv.id, "task" to tasks[id])))
    }

    /** The tasks made by branching a reply, by the request id that asked for each. */
    private val branches = HashMap<String, String>()

    /**
     * Branches Main Chat reply [messageId] into a task of its own (BranchReceipt {taskId}). No agent summarizes
     * here: the branch is ready at once, its summary the reply it came from, marked as the stand-in's.
     */
    private fun branchReply(messageId: String, b: JsonObject): Reply {
        val source = conversations.getValue(MAIN).messages.firstOrNull { it.id == messageId && it.role == "assistant" }
            ?: return Reply(404, error("message_not_found", "No reply $messageId"))
        val requestId = b["clientRequestId"]?.str()
        requestId?.let { branches[it] }?.let { return ok(obj("taskId" to it)) }
        val task = createTask(obj("title" to source.text.take(60))).body as JsonObject
        val id = task["taskId"]!!.str()!!
        conversations.getValue(id).branch = obj(
            "sourceMessageId" to messageId, "status" to "ready", "excerpt" to source.text.take(200),
            "summary" to "$STAND_IN_MARK No agent summarizes here. Branched from: " + source.text.take(200),
        )
        requestId?.let { branches[it] = id }
        return ok(obj("taskId" to id))
    }

    private fun taskRoute(method: String, path: List<String>, query: Map<String, String>, b: JsonObject): Reply? {
        val id = path[1]
        val task = tasks[id] ?: tasks.values.firstOrNull { it["taskId"]?.str()?.equals(id, true) == true } ?: return null
        val conv = conversations.getValue(task["taskId"]!!.str()!!)
        return when {
            path.size == 2 -> when (method) {
                "GET" -> ok(obj("task" to task) .let { merge(task, it) })
                "DELETE" -> { tasks.remove(id); conversations.remove(id); changed("tasks"); ok(okBody()) }
                else -> { tasks[id] = merge(task, b, obj("updatedAt" to now())); changed("tasks"); ok(tasks.getValue(id)) }
            }
            path.size == 3 && path[2] == "conversation" && method == "GET" -> ok(conversationPage(conv, query))
            path.size == 3 && path[2] == "messages" && method == "POST" -> postMessage(conv, b)
            path.size == 3 && path[2] == "messages" && method == "GET" -> ok(conversationPage(conv, query))
            path.size == 3 && path[2] in setOf("cancel", "stop") -> {
                submissions.values.filter { it.conversation === conv }.forEach { cancel(it) }
                tasks[id] = merge(task, obj("status" to "cancelled", "updatedAt" to now())); changed("tasks")
                ok(tasks.getValue(id))
            }
            else -> keepOther(method, path, b, b)
        }
    }

    // ------------------------------------------------------------------ other resources

    private fun saveSchedule(id: String?, b: JsonObject): JsonObject {
        val key = id ?: b["id"]?.str() ?: newId("sched")
        val old = schedules[key]
        val base = old ?: obj(
            "id" to key, "title" to "Scheduled task", "goal" to "", "action" to "notify",
            "schedule" to obj("frequency" to "daily", "timeZone" to "UTC", "time" to "09:00", "weekdays" to emptyList<Any>()),
            "enabled" to true, "createdAt" to now(), "by" to obj("name" to "Stand-in user", "self" to true, "kind" to "member"),
        )
        val rev = (old?.get("revision")?.str()?.removePrefix("r")?.toIntOrNull() ?: 0) + 1
        val saved = merge(base, b, obj("id" to key, "revision" to "r$rev", "updatedAt" to now(), "nextRunAt" to later(24 * 3600)))
        schedules[key] = saved
        changed("schedules")
        return saved
    }

    private fun saveMemory(id: String?, b: JsonObject): JsonObject {
        val key = id ?: newId("mem")
        val base = memories[key] ?: obj("id" to key, "content" to "", "categories" to emptyList<Any>(), "sourceIds" to emptyList<Any>(), "createdAt" to now())
        val saved = merge(base, b, obj("id" to key, "updatedAt" to now()))
        memories[key] = saved
        changed("memories")
        return saved
    }

    /** MemorySummary: how many memories, by category. */
    private fun memorySummary() = obj(
        "total" to memories.size,
        "categories" to memories.values.flatMap { m -> (m["categories"] as? JsonArray)?.mapNotNull { it.str() } ?: emptyList() }
            .groupingBy { it }.eachCount(),
    )

    private fun removeFromSection(model: JsonObject, section: String, item: String): JsonObject {
        val list = model[section] as? JsonArray ?: return model
        return merge(model, obj(section to list.filterNot { (it as? JsonObject)?.get("id")?.str() == item }))
    }

    private fun putInSection(model: JsonObject, section: String, item: String, b: JsonObject): JsonObject? {
        val list = (model[section] as? JsonArray)?.toMutableList() ?: return null
        val at = list.indexOfFirst { (it as? JsonObject)?.get("id")?.str() == item }
        if (at < 0) return null
        val closed = if (b["status"]?.str() in setOf("done", "closed", "cancelled", "dropped")) obj("closedAt" to now()) else obj()
        list[at] = merge(list[at] as JsonObject, b, closed, obj("id" to item))
        return merge(model, obj(section to JsonArray(list)))
    }

    private fun connectorShelf() = obj(
        "connectors" to connectors.values.toList(), "expired" to connectors.values.count { it["status"]?.str() == "expired" },
        "customAvailable" to true, "catalogUnavailable" to false,
    )

    private fun saveCustomConnector(id: String?, b: JsonObject): JsonObject {
        val key = id ?: newId("custom")
        val old = connectors[key]
        // Header values (secrets) are not echoed back; only their names are.
        val headers = (b["headers"] as? JsonObject)?.keys?.toList()
            ?: (b["headers"] as? JsonArray)?.mapNotNull { (it as? JsonObject)?.get("name")?.str() }
        val saved = merge(
            old ?: obj("id" to key, "toolkit" to key, "name" to "Custom connector", "status" to "connected", "kind" to "custom_mcp", "toolCount" to 0),
            JsonObject(b.filterKeys { it != "headers" && it != "bearer" && it != "requestId" && it != "expectedRevision" }),
            obj("id" to key, "kind" to "custom_mcp", "revision" to ((old?.get("revision") as? JsonPrimitive)?.intOrNull ?: 0) + 1, "pendingEdit" to (old != null)),
            if (headers != null) obj("headerNames" to headers) else obj(),
        )
        connectors[key] = saved
        changed("connectors")
        return saved
    }

    /** CustomConnectorControl ({connector, redirectURL?}) that also reads as the Connector itself. */
    private fun customControl(c: JsonObject) = merge(c, obj("connector" to c))

    private fun saveLogin(id: String?, b: JsonObject): JsonObject {
        val key = id ?: newId("login")
        val base = vault[key] ?: obj("id" to key, "name" to "", "username" to "", "password" to "", "websites" to emptyList<Any>(), "tags" to emptyList<Any>(), "notes" to "", "url" to "")
        val websites = b["websites"] ?: b["url"]?.str()?.let { JsonArray(listOf(JsonPrimitive(it))) }
        val saved = merge(base, b, obj("id" to key, "updatedAt" to now()), if (websites != null) obj("websites" to websites) else obj())
        vault[key] = saved
        changed("vault")
        return saved
    }

    /** A saved login as listed: without its password. */
    private fun publicLogin(l: JsonObject) = JsonObject(l.filterKeys { it != "password" })

    private fun loginDetail(l: JsonObject) = merge(l, obj("url" to (l["url"]?.str()?.takeIf { it.isNotEmpty() } ?: (l["websites"] as? JsonArray)?.firstOrNull()?.str() ?: "")))

    private fun createShare(b: JsonObject): JsonObject {
        val id = newId("share")
        val share = merge(obj("title" to "Shared reply", "kind" to "reply"), b, obj(
            "id" to id, "url" to "https://standin.invalid/s/$id", "createdAt" to now(),
        ))
        shares[id] = share
        return share
    }

    private fun me() = obj("id" to "acct_standin", "userId" to "acct_standin", "name" to (profile["displayName"]?.str() ?: "Stand-in user"), "self" to true, "kind" to "member", "role" to "owner")

    private fun saveFamily(b: JsonObject): JsonObject = merge(
        family ?: obj("id" to newId("fam"), "name" to "Family", "role" to "owner", "owner" to me(), "createdAt" to now(), "sharesLocation" to true, "photoSharing" to "off"),
        b, obj("members" to 1 + members.size, "pending" to invites.size),
    )

    private fun joinFamily(code: String, b: JsonObject): Reply? {
        val invite = invites.remove(code) ?: return Reply(404, error("invite_not_found", "No such invite code"))
        val memberId = newId("member")
        members[memberId] = merge(obj("id" to memberId, "userId" to memberId, "name" to (b["name"]?.str() ?: "New member"), "self" to false, "kind" to "member", "role" to "member"), JsonObject(invite.filterKeys { it == "name" }))
        family = saveFamily(obj())
        changed("family", "familyInvites")
        return ok(obj("family" to family))
    }

    private fun pointOf(l: JsonObject) = obj(
        "latitude" to (l["latitude"] ?: JsonPrimitive(0.0)), "longitude" to (l["longitude"] ?: JsonPrimitive(0.0)),
        "accuracy" to (l["accuracy"] ?: JsonPrimitive(0.0)), "at" to l["at"], "place" to l["place"],
    )

    private fun familyLocations(): List<JsonObject> {
        val mine = obj("person" to me(), "role" to "owner", "sharing" to true, "location" to locations.lastOrNull()?.let { pointOf(it) })
        return listOf(mine) + members.values.map { obj("person" to it, "role" to "member", "sharing" to false, "location" to null) }
    }

    private fun saveListening(id: String?, b: JsonObject): JsonObject {
        val key = id ?: newId("ls")
        val saved = merge(
            listeningSessions[key] ?: obj("id" to key, "startedAt" to now(), "status" to "recording", "recordingCount" to 0, "timeZone" to "UTC", "failedBatchIds" to emptyList<Any>(), "audioAvailable" to false),
            b, obj("id" to key),
        )
        listeningSessions[key] = saved
        changed("rewind")
        return saved
    }

    /**
     * listening/sessions/{id}/speakers/{speaker} ({name, rejected, revision, passRevision}): the speaker's
     * question is answered and, unless [rejected][b] (a No or a skip), the speaker takes the name (none
     * clears it) in the session's speaker labels, its transcript lines and its note's sources; the labels'
     * revision moves on. A change made on another revision of the labels is refused (409).
     */
    private fun nameSpeaker(id: String, s: JsonObject, speaker: String, b: JsonObject): Reply {
        val labels = s["speakerLabels"] as? JsonObject ?: obj("revision" to 0)
        val revision = (labels["revision"] as? JsonPrimitive)?.intOrNull ?: 0
        if ((b["revision"] as? JsonPrimitive)?.intOrNull != revision) {
            return Reply(409, error("conflict", "The speakers changed meanwhile. Try again."))
        }
        val name = if (b["rejected"]?.jsonBool() == true) null else b["name"]?.str() ?: ""
        // The entries of [list] said by the speaker with [field] set to the name (null: left as they are).
        fun named(list: JsonElement?, field: String): JsonArray = JsonArray((list as? JsonArray).orEmpty().map {
            val o = it as JsonObject
            if (name != null && o["speaker"]?.str() == speaker) merge(o, obj(field to name.ifEmpty { null })) else o
        })
        val saved = merge(labels, obj(
            "revision" to revision + 1,
            "items" to named(named(labels["items"], "name"), "displayName"),
            "questions" to (labels["questions"] as? JsonArray).orEmpty().filter { (it as JsonObject)["speaker"]?.str() != speaker },
        ))
        s["noteId"]?.str()?.let { n -> listeningNotes[n]?.let { listeningNotes[n] = merge(it, obj("sources" to named(it["sources"], "speakerName"))) } }
        return ok(obj("session" to saveListening(id, obj("speakerLabels" to saved, "transcription" to named(s["transcription"], "speakerName")))))
    }

    /**
     * listening/uploads with an UploadManifest ({batch: {batchId, streamId, sequence, sessionId}, sha256,
     * byteLength}): an UploadTicket. A batch seen before with its bytes is "accepted" with its receipt;
     * otherwise "upload" with the url to PUT the bytes to (then listening/uploads/{batchId} gives the
     * BatchReceipt).
     */
    private fun uploadTicket(b: JsonObject): JsonObject {
        val batch = b["batch"] as? JsonObject ?: obj()
        val id = batch["batchId"]?.str() ?: b["id"]?.str() ?: newId("up")
        val old = uploads[id]
        if (old != null && old["status"]?.str() == "accepted") return obj("status" to "accepted", "receipt" to batchReceipt(old))
        uploads[id] = merge(b, obj("id" to id, "name" to id, "batchId" to id, "streamId" to batch["streamId"], "sequence" to batch["sequence"],
            "sessionId" to batch["sessionId"], "registeredAt" to now(), "status" to "pending"))
        return obj("status" to "upload", "url" to "$baseUrl/uploads/$id", "headers" to obj(), "expiresAt" to later(3600))
    }

    /**
     * listening/sessions/{id}/audio: the session's RewindAudioPlaylist. The accepted batches (SealedBatch
     * JSON) in sequence order give their items; each item's AAC is kept as a file and played from files/{id}.
     */
    private fun audioPlaylist(sessionId: String): JsonObject {
        val segments = uploads.values.filter { it["sessionId"]?.str() == sessionId && it["status"]?.str() == "accepted" }
            .sortedBy { (it["sequence"] as? JsonPrimitive)?.intOrNull ?: 0 }
            .mapNotNull { files[it["id"]?.str()]?.bytes }
            .flatMap { bytes -> (runCatching { Json.parseToJsonElement(String(bytes)) }.getOrNull() as? JsonObject)?.get("items") as? JsonArray ?: JsonArray(emptyList()) }
            .map { item ->
                val audio = item as JsonObject
                val id = "seg-" + audio["segmentId"]?.str()
                val aac = java.util.Base64.getDecoder().decode(audio["audio"]?.str() ?: "")
                files[id] = StoredFile(attachmentMeta(id, id, "audio/mp4", aac.size.toLong(), "ready"), aac)
                merge(audio, obj("audio" to "$baseUrl/files/$id"))
            }
        return obj("sessionId" to sessionId, "expiresAt" to later(3600), "segments" to segments)
    }

    /**
     * A Rewind batch's bytes (SealedBatch JSON) reached [sessionId]: the session, made from its first
     * batch when the app never posted it, gets the batch's times and, for each second of each item's
     * audio, a transcript line with the stand-in transcriber's text (StubTranscriber.textFor). Its
     * audioRetention is the profile's rewindAudio when it is made ("keep" when unset); with "delete"
     * the batch's audio is dropped once transcribed, so the session has no audio to play.
     */
    private fun transcribeBatch(sessionId: String, batchId: String, raw: ByteArray) {
        val items = ((runCatching { Json.parseToJsonElement(String(raw)) }.getOrNull() as? JsonObject)?.get("items") as? JsonArray)
            .orEmpty().filterIsInstance<JsonObject>()
        val first = items.firstOrNull()?.get("startedAt")?.str() ?: now()
        val s = listeningSessions[sessionId] ?: obj(
            "id" to sessionId, "startedAt" to first, "status" to "completed", "recordingCount" to 0, "timeZone" to "UTC",
            "failedBatchIds" to emptyList<Any>(), "audioRetention" to (profile["rewindAudio"]?.str() ?: "keep"),
        )
        val retention = s["audioRetention"]?.str() ?: profile["rewindAudio"]?.str() ?: "keep"
        val lines = (s["transcription"] as? JsonArray).orEmpty().toMutableList()
        var endedAt = s["endedAt"]?.str()
        for ((i, item) in items.withIndex()) {
            val start = Instant.parse(item["startedAt"]?.str() ?: continue)
            val end = Instant.parse(item["endedAt"]?.str() ?: continue)
            var at = start
            while (at < end) {
                val next = minOf(at.plusSeconds(1), end)
                lines += obj(
                    "id" to "$batchId-$i-${lines.size}", "recordingId" to batchId, "isSelf" to false, "excludedFromMemory" to false,
                    "text" to StubTranscriber.textFor(lines.size + 1), "startedAt" to at.toString(), "endedAt" to next.toString(),
                    "timePrecision" to "exact",
                )
                at = next
            }
            if (endedAt == null || Instant.parse(endedAt) < end) endedAt = end.toString()
        }
        if (retention == "delete") files.remove(batchId)
        listeningSessions[sessionId] = merge(s, obj(
            "recordingCount" to ((s["recordingCount"] as? JsonPrimitive)?.intOrNull ?: 0) + 1, "transcription" to lines,
            "endedAt" to endedAt, "audioRetention" to retention, "audioAvailable" to (retention != "delete"),
        ))
    }

    private fun batchReceipt(u: JsonObject) = obj(
        "batchId" to u["batchId"], "streamId" to u["streamId"], "sequence" to u["sequence"],
        "status" to if (u["status"]?.str() == "accepted") "accepted" else "pending",
    )

    /** uploads/{id}: the bytes for an attachment or a rewind batch ticket. */
    private fun receiveBytes(id: String, raw: ByteArray, contentType: String): JsonObject = synchronized(lock) {
        val upload = uploads[id]
        if (upload != null) {
            uploads[id] = merge(upload, obj("status" to "accepted", "receivedAt" to now(), "byteLengthReceived" to raw.size))
            files[id] = StoredFile(attachmentMeta(id, id, contentType.ifEmpty { "application/octet-stream" }, raw.size.toLong(), "ready"), raw)
            upload["sessionId"]?.str()?.let { sid -> transcribeBatch(sid, id, raw) }
            changed("rewind")
            return batchReceipt(uploads.getValue(id))
        }
        val f = files[id]
        val meta = merge(f?.meta ?: attachmentMeta(id, id, contentType.ifEmpty { "application/octet-stream" }, 0, "uploaded"),
            obj("sizeBytes" to raw.size.toLong(), "status" to "uploaded"))
        files[id] = StoredFile(meta, raw)
        meta
    }

    /**
     * attachments with an AttachmentManifest (id, name, mediaType, sizeBytes, sha256, purpose): an
     * AttachmentUploadTicket ("upload" and the url to PUT the bytes to) that is also the
     * UploadedAttachment; inline base64 `data` is kept at once ("ready").
     */
    private fun storeAttachmentTicket(b: JsonObject): JsonObject {
        val id = b["id"]?.str()?.takeIf { it !in files } ?: newId("att")
        val meta = attachmentMeta(id, b["name"]?.str() ?: "attachment", b["mediaType"]?.str() ?: "application/octet-stream",
            (b["sizeBytes"] as? JsonPrimitive)?.longOrNull ?: 0L, "ready")
        val bytes = b["data"]?.str()?.let { runCatching { java.util.Base64.getDecoder().decode(it) }.getOrNull() } ?: ByteArray(0)
        files[id] = StoredFile(merge(meta, obj("sizeBytes" to if (bytes.isNotEmpty()) bytes.size.toLong() else (meta["sizeBytes"] as JsonPrimitive).long())), bytes)
        val stored = if (bytes.isEmpty()) merge(files.getValue(id).meta, obj("status" to "upload", "sha256" to b["sha256"], "purpose" to b["purpose"]))
        else files.getValue(id).meta
        files[id] = StoredFile(stored, bytes)
        return merge(stored, obj("url" to "$baseUrl/uploads/$id", "headers" to obj(), "attachment" to stored))
    }

    private fun attachmentMeta(id: String, name: String, type: String, size: Long, status: String) = obj(
        "id" to id, "name" to name, "mediaType" to type, "sizeBytes" to size, "status" to status, "url" to "files/$id",
    )

    private class StoredFile(val meta: JsonObject, val bytes: ByteArray)

    /** A raw (non-JSON) upload: attachments or rewind audio. */
    private fun storeUpload(path: List<String>, raw: ByteArray, contentType: String, name: String?): JsonObject = synchronized(lock) {
        val id = newId(if (path[0] == "listening") "up" else "att")
        val meta = attachmentMeta(id, name ?: id, contentType.ifEmpty { "application/octet-stream" }, raw.size.toLong(), "ready")
        files[id] = StoredFile(meta, raw)
        if (path[0] == "listening") {
            val up = merge(meta, obj("receivedAt" to now(), "status" to "received"))
            uploads[id] = up
            changed("rewind")
            obj("upload" to up, "id" to id, "status" to "received", "accepted" to true)
        } else merge(meta, obj("attachment" to meta))
    }

    private fun newBrief(b: JsonObject): JsonObject {
        val id = newId("brief")
        val br = merge(obj(
            "id" to id, "localDate" to now().take(10), "timeZone" to "UTC", "kind" to "daily", "label" to "$STAND_IN_MARK brief",
            "scheduledAt" to now(), "createdAt" to now(), "status" to "completed", "origin" to "impo", "completedAt" to now(),
            "sources" to emptyList<Any>(), "starred" to false,
        ), b, obj("id" to id))
        briefs[id] = br
        changed("today")
        return br
    }

    // ---- Moments (J26): hidden suggestions, card stars, unread
    /** Cards hidden by their feedback ("briefId/cardId" to dismiss or snooze) until `today/topics/reset`. */
    private val hiddenCards = HashMap<String, String>()

    /** A brief as the feed lists it: without the cards its owner hid. */
    private fun shownBrief(br: JsonObject): JsonObject {
        val content = br["content"] as? JsonObject ?: return br
        val cards = (content["cards"] as? kotlinx.serialization.json.JsonArray ?: return br)
            .filter { c -> (c as? JsonObject)?.get("id")?.str()?.let { "${br["id"]?.str()}/$it" in hiddenCards } != true }
        return merge(br, obj("content" to merge(content, obj("cards" to cards))))
    }

    /** PUT today/briefs/{b}/cards/{c}/star {starred, revision}: the card keeps the star; a stale revision is refused. */
    private fun starCard(briefId: String, cardId: String, b: JsonObject): Reply? {
        val br = briefs.getValue(briefId)
        val content = br["content"] as? JsonObject ?: return null
        val cards = (content["cards"] as? kotlinx.serialization.json.JsonArray)?.map { it as JsonObject } ?: return null
        val card = cards.firstOrNull { it["id"]?.str() == cardId } ?: return null
        val revision = (card["revision"] as? JsonPrimitive)?.intOrNull ?: 0
        if ((b["revision"] as? JsonPrimitive)?.intOrNull?.let { it != revision } == true) return Reply(409, error("conflict", "The card changed."))
        val starred = b["starred"]?.jsonBool() ?: false
        val updated = cards.map { if (it === card) merge(it, obj("starred" to starred, "revision" to revision + 1)) else it }
        briefs[briefId] = merge(br, obj("content" to merge(content, obj("cards" to updated))))
        changed("today")
        return ok(obj("status" to if (starred) "starred" else "unstarred", "starred" to starred))
    }

    /** The daily Moment the server makes: a new brief with [fields] (label, content, sources ...); it is unread. */
    fun publishBrief(fields: JsonObject): String = synchronized(lock) {
        val id = newBrief(fields)["id"]!!.str()!!
        readState = merge(readState, obj("today" to merge(readState["today"] as? JsonObject ?: obj(), obj("hasUnread" to true))))
        changed("readState")
        id
    }

    /**
     * What the app reads of `usage`: plan, used, limit, limitReached, nearLimit, percent, scope,
     * resetsAt, breakdown. The stand-in counts messages against a fixed allowance; the counts are its own.
     */
    /** The Power models the stand-in offers (id, name, maker). */
    private val POWER_MODELS = listOf(
        obj("id" to "claude-sonnet", "name" to "Claude Sonnet", "maker" to "Anthropic"),
        obj("id" to "gemini-pro", "name" to "Gemini Pro", "maker" to "Google"),
    )

    private fun usage(): JsonObject {
        val used = submissions.size
        val limit = USAGE_ALLOWANCE
        val percent = (used * 100 / limit).coerceAtMost(100)
        return obj(
            "plan" to profile["plan"], "used" to used, "limit" to limit, "percent" to percent, "scope" to "messages",
            "limitReached" to (used >= limit), "nearLimit" to (percent >= 80),
            "resetsAt" to later(30L * 24 * 3600),
            // Usage's breakdown: the share of the allowance used personally and in groups the user owns.
            "breakdown" to obj("personalPercent" to percent, "groupsPercent" to 0),
            "inputTokens" to sentTokens, "outputTokens" to receivedTokens, "credits" to 0, "costUsd" to 0.0,
        )
    }

    private fun keepOther(method: String, path: List<String>, b: JsonObject, body: JsonElement?): Reply? {
        val key = path.joinToString("/")
        return when (method) {
            "GET" -> other[key]?.let { ok(it) }
            "DELETE" -> { other.remove(key); ok(okBody()) }
            else -> {
                val kept: JsonElement = if (body is JsonObject) merge((other[key] as? JsonObject) ?: obj(), b) else body ?: obj()
                other[key] = kept
                ok(if (kept is JsonObject) merge(obj("ok" to true), kept) else kept)
            }
        }
    }

    // ------------------------------------------------------------------ SSE

    private class EventSink(val out: OutputStream) {
        @Volatile var open = true
        fun send(text: String): Boolean = synchronized(this) {
            if (!open) return false
            try {
                out.write(text.toByteArray(StandardCharsets.UTF_8)); out.flush(); true
            } catch (e: IOException) {
                open = false; false
            }
        }
        fun close() { open = false; runCatching { out.close() } }
    }

    private fun sseFrame(event: String?, data: String): String = buildString {
        if (event != null) append("event: ").append(event).append('\n')
        append("data: ").append(data).append("\n\n")
    }

    /** `events`: a `version` event at once, then `changed` / `readState` events as data changes. */
    private fun streamEvents(ex: HttpExchange) {
        ex.responseHeaders.add("Content-Type", "text/event-stream; charset=utf-8")
        ex.responseHeaders.add("Cache-Control", "no-cache")
        ex.responseHeaders.add("Impo-Data-Version", version.get().toString())
        ex.sendResponseHeaders(200, 0)
        val sink = EventSink(ex.responseBody)
        eventSinks.add(sink)
        try {
            sink.send(sseFrame("version", obj("version" to version.get()).toString()))
            while (sink.open && server != null) {
                Thread.sleep(5_000)
                if (!sink.send(": keep-alive\n\n")) break
            }
        } catch (e: InterruptedException) {
            // stopping
        } finally {
            eventSinks.remove(sink)
            sink.close()
        }
    }

    private fun publish(event: String, data: JsonObject) {
        val frame = sseFrame(event, data.toString())
        for (sink in eventSinks) if (!sink.send(frame)) eventSinks.remove(sink)
    }

    /** Bumps the data version and tells the event streams which resources changed. */
    private fun changed(vararg resources: String) {
        val v = version.incrementAndGet()
        publish("changed", obj("version" to v, "resources" to resources.toList()))
    }

    /**
     * `submissions/{id}/stream`: the reply as a v1 UI message stream (start, text-start, text-delta
     * pieces, text-end, finish, [DONE]). {id} may be the submission id or the id of the sent or the
     * reply message.
     */
    private fun streamReply(ex: HttpExchange, id: String) {
        val s = synchronized(lock) {
            submissions[id] ?: submissions.values.firstOrNull { it.userMessage.id == id || it.reply.id == id }
        }
        if (s == null) {
            sendJson(ex, 404, error("submission_not_found", "No submission $id"))
            return
        }
        ex.responseHeaders.add("Content-Type", "text/event-stream; charset=utf-8")
        ex.responseHeaders.add("x-vercel-ai-ui-message-stream", "v1")
        ex.responseHeaders.add("Cache-Control", "no-cache")
        ex.responseHeaders.add("Impo-Data-Version", version.get().toString())
        ex.sendResponseHeaders(200, 0)
        val sink = EventSink(ex.responseBody)
        fun chunk(vararg pairs: Pair<String, Any?>) = sink.send(sseFrame(null, obj(*pairs).toString()))
        chunk("type" to "start", "messageId" to s.reply.id, "messageMetadata" to obj("submissionId" to s.id, "standIn" to true))
        if (s.status == "cancelled" || s.status == "failed") {
            chunk("type" to "abort")
        } else {
            chunk("type" to "start-step")
            chunk("type" to "text-start", "id" to "text_${s.reply.id}")
            val words = Regex("\\S+\\s*|\\s+").findAll(s.fullText).map { it.value }.toList()
            val streamed = StringBuilder()
            for (piece in words) {
                if (!chunk("type" to "text-delta", "id" to "text_${s.reply.id}", "delta" to piece)) break
                streamed.append(piece)
                synchronized(lock) {
                    if (s.status == "running") { s.reply.text = streamed.toString() }
                }
                Thread.sleep(15)
            }
            chunk("type" to "text-end", "id" to "text_${s.reply.id}")
            chunk("type" to "finish-step")
            synchronized(lock) { complete(s) }
            chunk("type" to "finish", "messageMetadata" to obj("submissionId" to s.id, "status" to s.status))
        }
        sink.send("data: [DONE]\n\n")
        sink.close()
    }

    // ------------------------------------------------------------------ plain replies

    private fun sendJson(ex: HttpExchange, status: Int, body: JsonElement) {
        val bytes = withoutNulls(body).toString().toByteArray(StandardCharsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.responseHeaders.add("Impo-Data-Version", version.get().toString())
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun sendFile(ex: HttpExchange, id: String) {
        val f = synchronized(lock) { files[id] }
        if (f == null) {
            sendJson(ex, 404, error("file_not_found", "No file $id"))
            return
        }
        ex.responseHeaders.add("Content-Type", f.meta["mediaType"]?.str() ?: "application/octet-stream")
        ex.responseHeaders.add("Content-Disposition", "attachment; filename=\"${f.meta["name"]?.str() ?: id}\"")
        ex.sendResponseHeaders(200, if (f.bytes.isEmpty()) -1 else f.bytes.size.toLong())
        ex.responseBody.use { it.write(f.bytes) }
    }

    // ------------------------------------------------------------------ stickers (J24)

    /**
     * The sticker catalog's stand-in (the app's setting impo.stickers.url points at stickers/v1/catalog.json): a
     * StickerCatalog of one pack whose stickers are drawn here, each a plain solid shape as a one-frame Lottie
     * animation, gzipped (.tgs), listed with its size and sha256.
     */
    private val stickerFiles: Map<String, ByteArray> by lazy {
        fun shape(vararg parts: Pair<String, Any?>) = obj("v" to "5.7.0", "fr" to 30, "ip" to 0, "op" to 1, "w" to 512, "h" to 512,
            "layers" to listOf(obj("ty" to 4, "ind" to 1, "ip" to 0, "op" to 1, "st" to 0,
                "ks" to obj("o" to obj("a" to 0, "k" to 100), "r" to obj("a" to 0, "k" to 0), "p" to obj("a" to 0, "k" to listOf(256, 256, 0)),
                    "a" to obj("a" to 0, "k" to listOf(0, 0, 0)), "s" to obj("a" to 0, "k" to listOf(100, 100, 100))),
                "shapes" to listOf(obj(*parts), obj("ty" to "fl", "o" to obj("a" to 0, "k" to 100), "c" to obj("a" to 0, "k" to listOf(0.2, 0.5, 0.9, 1))))))
        )
        val center = obj("a" to 0, "k" to listOf(0, 0))
        val size = obj("a" to 0, "k" to listOf(320, 320))
        mapOf(
            "circle.tgs" to shape("ty" to "el", "p" to center, "s" to size),
            "square.tgs" to shape("ty" to "rc", "p" to center, "s" to size, "r" to obj("a" to 0, "k" to 0)),
            "triangle.tgs" to shape("ty" to "sr", "sy" to 2, "p" to center, "pt" to obj("a" to 0, "k" to 3),
                "or" to obj("a" to 0, "k" to 180), "os" to obj("a" to 0, "k" to 0), "r" to obj("a" to 0, "k" to 0)),
        ).mapValues { (_, lottie) ->
            val out = java.io.ByteArrayOutputStream()
            java.util.zip.GZIPOutputStream(out).use { it.write(lottie.toString().toByteArray(StandardCharsets.UTF_8)) }
            out.toByteArray()
        }
    }

    private fun sendSticker(ex: HttpExchange, name: String) {
        if (name == "catalog.json") {
            val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${server?.address?.port}"
            val emoji = mapOf("circle" to "\uD83D\uDD35", "square" to "\uD83D\uDFE6", "triangle" to "\uD83D\uDD3A")
            val stickers = stickerFiles.map { (file, bytes) ->
                val shape = file.removeSuffix(".tgs")
                obj("id" to "standin/$shape", "emoji" to emoji[shape], "name" to shape.replaceFirstChar { it.uppercase() },
                    "format" to "tgs", "file" to file, "bytes" to bytes.size,
                    "sha256" to java.security.MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) })
            }
            return sendJson(ex, 200, obj("version" to 1, "base" to "http://$host/stickers/v1/", "credit" to "$STAND_IN_MARK placeholder stickers",
                "packs" to listOf(obj("id" to "standin", "title" to "Stand-in shapes", "stickers" to stickers))))
        }
        val bytes = stickerFiles[name] ?: return sendJson(ex, 404, error("sticker_not_found", "No sticker $name"))
        ex.responseHeaders.add("Content-Type", "application/x-tgsticker")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    // ------------------------------------------------------------------ read aloud (J17)

    /** The audio made for each reply read aloud, by message id (a 16 kHz mono 16-bit WAV). */
    private val speeches = HashMap<String, ByteArray>()

    /**
     * conversation/messages/{id}/speech or tasks/{taskId}/messages/{id}/speech: a MessageSpeech (url,
     * mimeType, expiresAt) for an agent reply; 404 for no such reply, 409 while it is still streaming.
     * The stand-in has no voice: the audio is one short tone per word of the reply (pitch from the word).
     */
    private fun speech(path: List<String>): Reply? {
        val conv = when {
            path.size == 4 && path[0] == "conversation" -> conversations.getValue(MAIN)
            path.size == 5 && path[0] == "tasks" -> conversations[path[1]] ?: return null
            else -> return null
        }
        val m = conv.messages.firstOrNull { it.id == path[path.size - 2] && it.role != "user" } ?: return null
        if (m.status == "streaming") return Reply(409, error("speech_not_ready", "The reply is still being written."))
        val words = m.text.split(Regex("\\s+")).filter { it.isNotEmpty() }.take(200)
        val pcm = java.io.ByteArrayOutputStream()
        for (word in words) {
            val hz = 180 + Math.floorMod(word.hashCode(), 220)
            for (i in 0 until 1920) { // 120 ms of tone, then 40 ms of silence
                val v = (Math.sin(2 * Math.PI * hz * i / 16000) * 6000).toInt()
                pcm.write(v and 0xff); pcm.write((v shr 8) and 0xff)
            }
            pcm.write(ByteArray(1280))
        }
        val data = pcm.toByteArray()
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(16000).putInt(32000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data.size)
        speeches[m.id] = header.array() + data
        return ok(obj("url" to "$baseUrl/speech/${m.id}.wav", "mimeType" to "audio/wav", "expiresAt" to later(600)))
    }

    private fun sendSpeech(ex: HttpExchange, id: String) {
        val wav = synchronized(lock) { speeches[id] }
            ?: return sendJson(ex, 404, error("speech_not_found", "No speech for $id"))
        ex.responseHeaders.add("Content-Type", "audio/wav")
        ex.sendResponseHeaders(200, wav.size.toLong())
        ex.responseBody.use { it.write(wav) }
    }

    // ------------------------------------------------------------------ helpers

    private fun newId(prefix: String) = "${prefix}_${ids.incrementAndGet().toString().padStart(6, '0')}"

    private fun later(seconds: Long) = Instant.now().plusSeconds(seconds).toString()

    /** This account's photo sources by id (J34). */
    private val photoSources = LinkedHashMap<String, JsonObject>()

    /** The photo profile: the sources, and a profile being written while one is open (no text has come from a phone). */
    private fun photoLife() = obj(
        "sources" to photoSources.values.toList(),
        "profile" to obj("status" to if (photoSources.values.any { it["status"]?.str() == "open" }) "pending" else "none"),
        "evidence" to obj(),
    )

    private fun okBody(status: String = "ok") = obj("ok" to true, "status" to status)

    /** The error body ApiClient.errorFor reads: error code, message, retryable. */
    private fun error(code: String, message: String) = obj("error" to code, "message" to message, "retryable" to false)

    companion object {
        const val MAIN = "main"
        /** Messages a month that the stand-in's usage counts against. */
        const val USAGE_ALLOWANCE = 1000
        private val JSON = Json { ignoreUnknownKeys = true }

        private fun now() = Instant.now().toString()

        private fun JsonElement.str(): String? = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull

        private fun JsonElement.jsonBool(): Boolean? = (this as? JsonPrimitive)?.booleanOrNull

        private fun JsonPrimitive.long(): Long = longOrNull ?: 0L

        fun toJson(value: Any?): JsonElement = when (value) {
            null -> JsonNull
            is JsonElement -> value
            is String -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJson(it.value) })
            is Iterable<*> -> JsonArray(value.map { toJson(it) })
            else -> JsonPrimitive(value.toString())
        }

        /**
         * Keys whose value is null are left out (a model's non-null field with a default then takes its
         * default), except the ones the app's models declare nullable without a default.
         */
        private val NULL_KEPT = setOf("nextCursor", "nextRunAt", "feedback", "previousSubmissionId", "latest")

        fun withoutNulls(e: JsonElement): JsonElement = when (e) {
            is JsonObject -> JsonObject(e.filter { (k, v) -> v !is JsonNull || k in NULL_KEPT }.mapValues { withoutNulls(it.value) })
            is JsonArray -> JsonArray(e.map { withoutNulls(it) })
            else -> e
        }

        fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { it.first to toJson(it.second) })

        /** a's fields, then b's on top (later objects win), shallowly. */
        fun merge(vararg parts: JsonObject): JsonObject {
            val out = LinkedHashMap<String, JsonElement>()
            for (p in parts) out.putAll(p)
            return JsonObject(out)
        }

        private fun parseQuery(raw: String?): Map<String, String> =
            raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
                val i = it.indexOf('=')
                val k = if (i < 0) it else it.substring(0, i)
                val v = if (i < 0) "" else it.substring(i + 1)
                URLDecoder.decode(k, StandardCharsets.UTF_8) to URLDecoder.decode(v, StandardCharsets.UTF_8)
            } ?: emptyMap()

        /** Runs the stand-in alone: `StubServer` [port-file]; prints the port and serves until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer()
            val port = server.start()
            println("Stand-in server (not the real backend) on http://127.0.0.1:$port/")
            args.firstOrNull()?.let { java.io.File(it).writeText(port.toString()) }
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            Thread.currentThread().join()
        }
    }
}

/** Top-level entry point (class stubs.server.StubServerKt). */
fun main(args: Array<String>) = StubServer.main(args)
