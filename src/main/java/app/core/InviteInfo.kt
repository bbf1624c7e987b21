package app.core

import app.model2.AccountPlan
import app.model2.AccountProfile
import app.model2.BriefLocation
import app.model2.ChatRequest
import app.model2.JsonHolder2
import app.model2.ProfileLinks
import app.model2.SemanticsSource
import app.model2.SignedInAccountChangedException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * The signed-in account's profile as kept on the device: its settings and the changes queued for
 * the server ([ProfileCache]), kept in step with `profile` on the server through the view model's
 * client. Its suspend members are the ones the resume frames name (LoadProfileContinuation ...
 * VerifyStepContinuation); every change to the cache goes through one lock and is refused once
 * another account has signed in. refresh and sync are SuspendCallLambda's kinds 0 and 1
 * (MainViewModel.activeCall).
 */
class InviteInfo(private val vm: MainViewModel) : SemanticsSource {
    private val accountId = vm.auth.state.value.account?.id

    /** True while the account this cache was made for is still the signed-in one. */
    val isCurrent: () -> Boolean = { vm.auth.state.value.account?.id == accountId }

    val cache = MutableStateFlow(ProfileCache())
    private val lock = Mutex()

    private fun api() = vm.requireApi()

    /** Applies [transform] to the cache under the lock; refused when the account has changed. */
    suspend fun update(transform: (ProfileCache) -> ProfileCache): ProfileCache = lock.withLock {
        if (!isCurrent()) throw SignedInAccountChangedException()
        transform(cache.value).also { cache.value = it }
    }

    /** [settings] with every field the server's [profile] reports taken from it. */
    internal fun merge(settings: UserSettings, profile: AccountProfile): UserSettings {
        val plan = profile.plan
        return settings.copy(
            displayName = profile.displayName ?: settings.displayName,
            avatar = profile.avatarIndex ?: settings.avatar,
            mode = profile.mode ?: settings.mode,
            planPro = plan?.isPro ?: settings.planPro,
            planExpiresAt = plan?.expiresAt ?: settings.planExpiresAt,
            planWillRenew = plan?.willRenew ?: settings.planWillRenew,
            planStore = plan?.store ?: settings.planStore,
            planSince = plan?.since ?: settings.planSince,
            planEnvironment = plan?.environment ?: settings.planEnvironment,
            onboarded = profile.onboarded,
            languages = profile.languages,
            locale = profile.locale ?: settings.locale,
            localeAuto = profile.localeAuto,
            timeZone = profile.timeZone ?: settings.timeZone,
            timeZoneAuto = profile.timeZoneAuto,
            links = profile.links ?: settings.links,
            linksPrompted = profile.linksPrompted ?: settings.linksPrompted,
            customInstructions = profile.customInstructions ?: settings.customInstructions,
            location = profile.location ?: settings.location,
            aiConsent = profile.aiConsent ?: settings.aiConsent,
            photoConsent = profile.photoConsent ?: settings.photoConsent,
            family = profile.family ?: settings.family,
            photoModels = profile.photoModels ?: settings.photoModels,
            model = profile.model ?: settings.model,
            familyChat = profile.familyChat,
            speechInput = profile.speechInput ?: settings.speechInput,
            rewindAudio = profile.rewindAudio ?: settings.rewindAudio,
        )
    }

    /** [current] with the fields that differ between [edited] and [old] taken from [edited]. */
    fun merge(current: UserSettings, edited: UserSettings, old: UserSettings): UserSettings {
        val json = JsonHolder2.json
        val now = json.encodeToJsonElement(UserSettings.serializer(), current).jsonObject
        val new = json.encodeToJsonElement(UserSettings.serializer(), edited).jsonObject
        val was = json.encodeToJsonElement(UserSettings.serializer(), old).jsonObject
        val keys = now.keys + new.keys + was.keys
        val merged = JsonObject(keys.mapNotNull { key -> (if (new[key] != was[key]) new[key] else now[key])?.let { key to it } }.toMap())
        return json.decodeFromJsonElement(UserSettings.serializer(), merged)
    }

    private suspend fun patchProfile(body: JsonElement): AccountProfile =
        api().call("PATCH", listOf("profile"), body, emptyMap<String, Any?>(), AccountProfile.serializer())

    private suspend fun fetchProfile(): AccountProfile =
        api().call("GET", listOf("profile"), null, emptyMap<String, Any?>(), AccountProfile.serializer())

    /** GET profile, merged into the cached settings; queued changes stay queued. */
    suspend fun loadProfile(): ProfileCache {
        val profile = fetchProfile()
        return update { SemanticsTransform(this, profile, 0)(it) as ProfileCache }
    }

    /** SuspendCallLambda kind 0: the cache loaded again from the server. */
    suspend fun refreshInvite(): ProfileCache = loadProfile()

    override suspend fun refresh() {
        refreshInvite()
    }

    /** SuspendCallLambda kind 1: the queued changes sent. */
    suspend fun synchronize() {
        processRequests(null)
    }

    override suspend fun sync() = synchronize()

    /**
     * Sends the queued changes with [request] added (PATCH profile); the reply is merged and the
     * queue cleared unless more changes were queued meanwhile. Null when there was nothing to send.
     */
    suspend fun processRequests(request: ChatRequest?): ProfileCache? {
        val sent = (cache.value.pending ?: ChatRequest()).mergedWith(request ?: ChatRequest())
        if (sent.isEmpty()) return null
        val reply = patchProfile(JsonHolder2.json.encodeToJsonElement(ChatRequest.serializer(), sent))
        return update { ProfileCache(merge(it.settings, reply), it.pending?.takeIf { pending -> pending != sent }) }
    }

    /** Queues [request] (it survives a failed send), then sends the queue. */
    suspend fun requestPermission(request: ChatRequest?): ProfileCache? {
        if (request != null) update { it.copy(pending = (it.pending ?: ChatRequest()).mergedWith(request)) }
        return processRequests(null)
    }

    /** An edit of the settings ([edited] against the [old] ones shown) queued (ProfileUpdater kind 1), then sent. */
    suspend fun mergeSettings(edited: UserSettings?, old: UserSettings?): ProfileCache {
        if (edited != null && old != null) update(ProfileUpdater(this, edited, old, 1))
        processRequests(null)
        return cache.value
    }

    /** The profile links shown at once and queued for the server. */
    suspend fun updateLinks(links: ProfileLinks?): ProfileCache? {
        if (links == null) return null
        update { it.copy(settings = it.settings.copy(links = links)) }
        return requestPermission(ChatRequest(links = links, linksPrompted = true))
    }

    /** The plan as the store reports it copied into the settings (no plan: free). */
    suspend fun updatePlan(plan: AccountPlan?): ProfileCache = update {
        it.copy(settings = it.settings.copy(planPro = plan?.isPro ?: false, planExpiresAt = plan?.expiresAt,
            planWillRenew = plan?.willRenew ?: true, planStore = plan?.store, planSince = plan?.since, planEnvironment = plan?.environment))
    }

    /** Allows or withdraws AI processing (PATCH profile aiConsent); SettingsCopyTransform kind 0 keeps the answer. */
    suspend fun updateProfile(allowed: Boolean?): ProfileCache {
        val reply = patchProfile(buildJsonObject { put("aiConsent", allowed) })
        return update(SettingsCopyTransform(this, reply, allowed ?: false, 0))
    }

    /** The invite behind [code] (GET family/invites/<code>); null for no code or no such invite. */
    suspend fun resolveInvite(code: String?): JsonObject? {
        if (code.isNullOrBlank()) return null
        return runCatching { api().request("GET", listOf("family", "invites", code.trim())).jsonObject["invite"] as? JsonObject }
            .getOrElse { if (it is IllegalStateException) throw it else null }
    }

    /** What [token] (an invite code) leads to; null when the invite isn't found. */
    suspend fun resolve(token: Any?): InvitePreview? {
        val code = token?.toString() ?: return null
        val invite = resolveInvite(code) ?: return null
        val name = (invite["familyName"] ?: invite["name"]) as? JsonPrimitive
        return InvitePreview(code, !isCurrent(), name?.content?.let { InviteSpace(it, null) })
    }

    /** Joins with the invite [code] (POST family/join), then reloads the profile it changed. */
    suspend fun verifyCode(code: String?): ProfileCache {
        if (!code.isNullOrBlank()) api().request("POST", listOf("family", "join"), body = buildJsonObject { put("code", code.trim()) })
        return loadProfile()
    }

    /** Saves [location] as the profile's (PATCH profile location) and keeps the reply. */
    suspend fun verifyAccount(location: BriefLocation?): ProfileCache {
        if (location == null) return loadProfile()
        val profile = patchProfile(JsonObject(mapOf("location" to JsonHolder2.json.encodeToJsonElement(app.model2.BriefLocationSerializer, location))))
        return update { SemanticsTransform(this, profile, 0)(it) as ProfileCache }
    }

    /** Loads the server's copy when [force] is set or nothing was loaded yet, then sends the queue. */
    suspend fun syncState(force: Boolean): ProfileCache {
        if (force || cache.value == ProfileCache()) loadProfile()
        processRequests(null)
        return cache.value
    }

    /** The server's copy loaded again; [force] drops the changes still queued. */
    suspend fun reload(force: Boolean): ProfileCache {
        val profile = fetchProfile()
        return update { ProfileCache(merge(it.settings, profile), if (force) null else it.pending) }
    }

    /** Sets the user's [name] (and onboarded when [onboard]) and sends it. */
    suspend fun loadUser(name: String?, onboard: Boolean): ProfileCache? =
        requestPermission(ChatRequest(displayName = name?.trim()?.take(100), onboarded = if (onboard) true else null))

    /** Clears this account's cache and signs out ([reason] is not sent anywhere). */
    suspend fun signOut(@Suppress("UNUSED_PARAMETER") reason: String?) {
        lock.withLock { cache.value = ProfileCache() }
        vm.signOut()
    }
}
