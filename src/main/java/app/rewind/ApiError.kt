package app.rewind

import ai.impo.ImpoApplication
import androidx.health.connect.client.HealthConnectClient
import app.api.AttachmentUploader
import android.content.Context
import app.model2.ApiClient2
import app.model2.ApiException
import app.model2.CacheKeys
import app.model2.Changed
import app.model2.DeviceInvocation
import app.model2.DeviceRecovery
import app.model2.DeviceResult
import app.model2.InvocationsResponse
import app.model2.JsonHolder2
import app.model2.SseMessage
import app.model2.ToolClaim
import app.model2.ToolResultReceipt
import app.model2.ToolResultReceiptSerializer
import app.model2.UnconfirmedDeviceRecoveryCommand
import app.photos.PhotoToolRegistry
import app.photos.Refused
import app.photos.Result
import assistant.ToolExecutor
import java.io.File
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * The phone's side of the agent's device tools (J25), one per signed-in account (named by its
 * resume frames: SyncContinuation, ResultContinuation ...). The server posts DeviceInvocations for
 * this device (`device-invocations`, seen through the device-scoped `deviceInvocations` sync key
 * and read again whenever the device's sync stream (re)connects);
 * [sync] claims each, runs its tool on the phone (calendar, contacts, Health Connect, photo search) and answers
 * with a [NativeDeviceReceipt]. Interrupted requests (`device-recoveries`) are listed in
 * [recoveries] and continued by [recover], with their local record kept in model2.Api.
 */
class ApiError(
    private val context: Context,
    val account: NativeAccount,
    private val aiConsent: () -> Boolean,
) {
    private val api: ApiClient2 get() = account.api

    /** One sync or recovery at a time (the frames' uploadJob / job). */
    private val uploadJob = Mutex()

    /** This phone's id: made once and kept in the app's preferences. */
    val deviceId: String = context.getSharedPreferences("impo.native_bridge", Context.MODE_PRIVATE).let { prefs ->
        prefs.getString("deviceId", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("deviceId", it).apply() }
    }

    /** The local records of recoveries sent but not yet confirmed (model2.Api, version 1). */
    private val records = app.model2.Api(File(context.noBackupFilesDir, "device-recoveries"), 1)

    private val recoveryState = MutableStateFlow<List<DeviceRecovery>>(emptyList())

    /** The interrupted requests the server lists for this account. */
    val recoveries: StateFlow<List<DeviceRecovery>> get() = recoveryState

    /**
     * Follows this device's sync stream (`events?device=`): the pending invocations and recoveries
     * are read at once and again whenever a `changed` event names `deviceInvocations` or
     * `deviceRecoveries` for this device (or for none). Runs until cancelled.
     */
    suspend fun follow() {
        runCatching { sync() }
        runCatching { refresh() }
        CacheKeys.retryWithBackoff(
            { api.syncEvents(deviceId) },
            { event ->
                val message = event as? eventstream.ServerEvent
                val parsed = message?.let { runCatching { CacheKeys.parseSyncEvent(SseMessage(it.event, it.data)) }.getOrNull() }
                // A (re)connected stream opens with its version: what came while it was away is read.
                if (parsed is app.model2.Version) {
                    runCatching { sync() }
                    runCatching { refresh() }
                }
                if (parsed is Changed && (parsed.deviceId == null || parsed.deviceId == deviceId)) {
                    if ("deviceInvocations" in parsed.resources) runCatching { sync() }
                    if ("deviceRecoveries" in parsed.resources) runCatching { refresh() }
                }
            },
            { delay(it) },
            { },
        )
    }

    /**
     * Runs every invocation pending for this device: claim (`device-invocations/{id}/claim`, which
     * the server gives to one device only), run, and the receipt (`device-invocations/{id}/receipt`).
     * Gives how many receipts the server accepted.
     */
    suspend fun sync(): Int = uploadJob.withLock {
        val pending = api.call(
            "GET", listOf("device-invocations"), null, mapOf("deviceId" to deviceId), InvocationsResponse.serializer(),
        ).invocations
        var accepted = 0
        for (invocation in pending) {
            if (invocation.deviceId != deviceId) continue
            // An expired invocation is no longer waited for.
            if (runCatching { Instant.parse(invocation.expiresAt) }.getOrNull()?.isBefore(Instant.now()) == true) continue
            val claim = try {
                api.call(
                    "POST", listOf("device-invocations", invocation.invocationId, "claim"),
                    buildJsonObject { put("deviceId", deviceId) }, emptyMap<String, Any?>(), ToolClaim.serializer(),
                )
            } catch (e: ApiException) {
                // Another device or an earlier run has it.
                continue
            }
            val receipt = NativeDeviceReceipt(
                account.accountId, invocation.invocationId, invocation.toolName,
                app.model2.Api.hash(invocation.input.toString()), run(invocation),
            )
            val body = JsonObject(
                JsonHolder2.json.encodeToJsonElement(NativeDeviceReceiptSerializer, receipt).jsonObject +
                    ("executionId" to JsonPrimitive(claim.executionId)),
            )
            val reply: ToolResultReceipt = api.call(
                "POST", listOf("device-invocations", invocation.invocationId, "receipt"), body,
                emptyMap<String, Any?>(), ToolResultReceiptSerializer,
            )
            if (reply.accepted) accepted++
        }
        accepted
    }

    /**
     * One tool on the phone. A result too large for the receipt is trimmed (EchoUtils'
     * trimOutput); a failure is the error code the tool gave.
     */
    suspend fun run(invocation: DeviceInvocation): DeviceResult = try {
        DeviceResult("succeeded", NativeBridgeText.trimOutput(runTool(invocation.toolName, invocation.input, invocation.invocationId)))
    } catch (e: SecurityException) {
        DeviceResult("failed", error = "permission_revoked")
    } catch (e: IllegalArgumentException) {
        DeviceResult("failed", error = e.message ?: "invalid_arguments")
    } catch (e: IllegalStateException) {
        DeviceResult("failed", error = e.message ?: "invalid_arguments")
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: ApiException) {
        // The upload of a tool's files failed.
        DeviceResult("failed", error = "upload_failed")
    } catch (e: Exception) {
        DeviceResult("failed", error = "tool_failed")
    }

    private suspend fun runTool(tool: String, input: JsonElement, invocationId: String): JsonObject {
        val executor = ToolExecutor(context, AttachmentUploader(api))
        if (tool == "impo_search_contacts") return executor.contactSearch.search(input)
        if (tool in PhotoToolRegistry.toolNameList) return runPhotoTool(tool, input, invocationId)
        val isHealth = tool == "impo_get_health_summary"
        if (!isHealth && tool != "impo_list_calendar_events") throw IllegalArgumentException("unsupported_tool")
        val args = input as? JsonObject ?: throw IllegalStateException("invalid_arguments")
        // Health calls may add "metrics" and calendar calls "limit"; any other key is refused.
        val allowed = setOf("start", "end", "time_zone") + (if (isHealth) setOf("metrics") else setOf("limit"))
        if (args.keys.any { it !in allowed }) throw IllegalArgumentException("invalid_arguments")
        val start = instant(args, "start")
        val end = instant(args, "end")
        // At most 31 days, end after start.
        if (start >= end || Duration.between(start, end) > Duration.ofDays(31L)) throw IllegalArgumentException("invalid_date_range")
        val timeZone = (args["time_zone"] as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?: throw IllegalStateException("invalid_timezone")
        if (timeZone.length > 100 || timeZone !in ZoneId.getAvailableZoneIds() && timeZone !in setOf("UTC", "GMT")) {
            throw IllegalArgumentException("invalid_timezone")
        }
        if (isHealth) {
            val metrics = (args["metrics"] as? JsonArray ?: throw IllegalStateException("invalid_metrics")).map {
                (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content ?: throw IllegalStateException("invalid_metrics")
            }
            // 1 to 10 metrics, no repeats, each one Health Connect can give.
            if (metrics.size !in 1..10 || metrics.toSet().size != metrics.size || !metrics.all { it in ToolExecutor.HEALTH_RECORDS }) {
                throw IllegalArgumentException("invalid_metrics")
            }
            if (HealthConnectClient.getSdkStatus(context) != HealthConnectClient.SDK_AVAILABLE) throw IllegalStateException("health_unavailable")
            val client = try { HealthConnectClient.getOrCreate(context) } catch (e: Exception) { throw IllegalStateException("health_unavailable") }
            return executor.queryHealth(DeviceDataInput(start, end, timeZone, metrics = metrics), client)
        }
        val limit = if (args.containsKey("limit")) {
            (args["limit"] as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull ?: throw IllegalStateException("invalid_limit")
        } else 50
        if (limit !in 1..100) throw IllegalArgumentException("invalid_limit")
        return executor.queryCalendar(DeviceDataInput(start, end, timeZone, limit))
    }

    private fun instant(args: JsonObject, key: String): Instant =
        (args[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?.let { runCatching { Instant.parse(it) }.getOrNull() ?: runCatching { java.time.OffsetDateTime.parse(it).toInstant() }.getOrNull() }
            ?: throw IllegalArgumentException("invalid_date_range")

    /**
     * The photo tools run on the account's on-device photo index (PhotoViewModel.fetchPhotos, with
     * the account's AI consent asked before and after); the index answers search only.
     */
    private suspend fun runPhotoTool(tool: String, input: JsonElement, invocationId: String): JsonObject {
        if (tool != "impo_photos_search") throw IllegalArgumentException("unsupported_tool")
        val args = input as? JsonObject ?: throw IllegalStateException("invalid_arguments")
        val query = (args["query"] as? JsonPrimitive)?.content ?: throw IllegalStateException("invalid_arguments")
        val options = args.filterKeys { it != "query" }.mapValues { (_, v) -> (v as? JsonPrimitive)?.content ?: v.toString() }
        val photos = (context.applicationContext as? ImpoApplication)?.widgetBridge ?: throw IllegalStateException("photos_off")
        return when (val found = photos.fetchPhotos(query, options, ZoneId.systemDefault(), invocationId) { aiConsent() }) {
            is Result -> found.output as? JsonObject ?: buildJsonObject { put("results", found.output) }
            is Refused -> throw IllegalStateException(found.code)
            else -> throw IllegalStateException("photos_off")
        }
    }

    /** One read of the requests at a time, so an older read's list never replaces a newer one's (the sync stream's and RequestTracker's). */
    private val refreshJob = Mutex()

    /** Reads the account's interrupted requests again (`device-recoveries`). */
    suspend fun refresh(): List<DeviceRecovery> = refreshJob.withLock {
        val reply = api.request("GET", listOf("device-recoveries")).jsonObject
        val list = JsonHolder2.json.decodeFromJsonElement(
            ListSerializer(DeviceRecovery.serializer()), reply["recoveries"] as? JsonArray ?: JsonArray(emptyList()),
        )
        recoveryState.value = list
        list
    }

    /**
     * Continues an interrupted request on this phone (`device-recoveries/{id}/continue`), as
     * FileItem.kt's handleFile does: only a pending request made for this device; the request id
     * is kept in a local record before posting, so a retry sends the same clientMessageId, and the
     * record goes once the server's reply names this request.
     */
    suspend fun recover(recovery: DeviceRecovery): DeviceRecovery = uploadJob.withLock {
        if (recovery.status != "pending") error("This request has already changed. Refresh its status.")
        if (recovery.deviceId != deviceId) error("Open Impo on the device that received this request to continue.")
        val key = "${recovery.id}/${recovery.submissionId ?: "initial"}"
        val requestId = records.load(account.accountId, recovery.id)?.clientMessageId
            ?: records.getOrCreateRequestId(account.accountId, key)
        records.save(UnconfirmedDeviceRecoveryCommand(account.accountId, recovery.id, recovery.submissionId, requestId))
        val reply = api.request(
            "POST", listOf("device-recoveries", recovery.id, "continue"),
            body = buildJsonObject {
                put("deviceId", deviceId)
                put("clientMessageId", requestId)
            },
        ).jsonObject
        val continued = JsonHolder2.json.decodeFromJsonElement(DeviceRecovery.serializer(), reply["recovery"] ?: reply)
        if (continued.id != recovery.id || continued.deviceId != deviceId) throw ApiException("Device request receipt did not match", 0)
        records.deleteRequest(account.accountId, recovery.id)
        recoveryState.value = recoveryState.value.map { if (it.id == continued.id) continued else it }
        continued
    }

    /** The local records of unconfirmed recoveries, shared with the account's RequestTracker (one store, one lock). */
    internal val requestStore: app.model2.Api get() = records

    /** RequestTracker's read of the account's requests: the same `device-recoveries` read as [refresh]. */
    suspend fun fetchRequests(): List<DeviceRecovery> = refresh()
}
