package app.core

import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.Family
import okhttp3.OkHttpClient

// The names the family map (app.ui2.FamilyMapKt) reads off the signed-in account and the app state,
// on the sign-in's own [Account] and [AppState].

/** The account's backend address. */
val Account.server: String get() = baseUrl

/** The account's user id. */
val Account.accountId: String get() = id

/** The account's session identity (server, user and session): a new sign-in restarts location reports. */
val Account.reportingKey: String get() = identityKey()

/** The space the account acts in: a family's context, or null for the personal space. */
val Account.activeContext: ActiveContext? get() = context

/** [Account.storageKey] as a property. */
val Account.storageKey: String get() = storageKey()

/** The signed-in account's active context (see [Account.activeContext]); null when signed out or personal. */
val AppState.activeContext: ActiveContext? get() = account?.context

/** The group's name as the map's top bar shows it: the loaded family's name. */
val AppState.familyDisplayName: String? get() = familyName

/** Whether background location reports are on for this device (the map's member list toggle). */
val AppState.backgroundLocationEnabled: Boolean get() = prefs.backgroundLocation

/**
 * The features this app's state turns on: "familyLocationSharing" while there is a group to share
 * with (the map's sharing switches are enabled only then; the switch itself saves sharesLocation).
 */
val AppState.features: Set<String>
    get() = if (family != null) setOf("familyLocationSharing") else emptySet()

/** Whether the group lets its members share their location. */
val Family.locationSharing: Boolean get() = sharesLocation

/** Whether this member may invite others: the group's owner. */
val Family.canInvite: Boolean get() = isOwner

/** The group's space as the account acts in it (MainViewModel.switchContext): its id, name and the account's role. */
val Family.space: ActiveContext get() = ActiveContext(id, name, role)

/**
 * The backend client a family screen talks through: [server] with the account's [session] token.
 * The family a request is about is the session's active context, which the server reads from the
 * token, so [familyId] only names it for the caller's key.
 */
fun createFamilyApi(server: String, session: AgentRunner?, familyId: String? = null): ApiClient2 =
    ApiClient2(server, session, familyHttp)

/** One HTTP client (connection pool and dispatcher) for every family screen's backend client. */
private val familyHttp: OkHttpClient by lazy { OkHttpClient() }

/**
 * One account's view of one family ([key] = account storage key | family id) and its client. The
 * map's models are keyed on [key], so they reset when the account or the family changes; once
 * closed (the map left or the scope was replaced), answers still arriving are dropped.
 */
class FamilyScope(val key: String, val api: ApiClient2) {
    @Volatile
    var closed = false
        private set

    fun close() {
        closed = true
    }
}

/**
 * A question for the assistant, asked from another screen (the family map's "Ask Impo"): [prompt],
 * an optional [title], the owner space it is about ([ownerKey]: a family id, or "personal") and
 * attachments. MainViewModel.assistantRequest holds the pending one.
 */
data class AssistantRequest(val prompt: String, val title: String?, val ownerKey: String, val attachments: List<String>)

/**
 * Keeps this device's location reported to its group while the family map is away (J57): scheduled
 * with the key of the account and family and the family's client, it sends the newest fix each round
 * (LocationReporter) until cancelled or scheduled for another key.
 */
class BackgroundLocationScheduler(context: android.content.Context) {
    private val reporter = LocationReporter(context)
    var scheduledKey: String? = null
        private set

    fun schedule(key: String, api: ApiClient2) {
        scheduledKey = key
        reporter.start(api, "background|$key", key)
    }

    fun cancel() {
        scheduledKey = null
        reporter.stop()
    }
}
