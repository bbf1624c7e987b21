package app.core

import app.model2.ConversationSession
import app.model2.FamilyPerson
import core.ShareContent

/**
 * The app-wide UI state that MainViewModel.state holds. Immutable: every change is a copy.
 * errors maps a request key ("family", "profile", ...) to its message; loading and busy hold the
 * keys of requests still running (loading for reads, busy for writes).
 */
data class AppState(
    val isSignedIn: Boolean = false,
    val errors: Map<String, String> = emptyMap(),
    val loading: Set<String> = emptySet(),
    val busy: Set<String> = emptySet(),
    val hasFamily: Boolean = false,
    /** The loaded profile is an account's that has neither agreed to AI processing nor been set up (J15: FamilySetupSheet asks it). */
    val needsSetup: Boolean = false,
    val prefs: AppPrefs = AppPrefs(),
    /** The account the loaded state belongs to; null until one is loaded. */
    val account: Account? = null,
    /** The location share of the account's group, while it is in one (the shell then offers the group's map and photos). */
    val locationShare: LocationShare? = null,
    val members: List<FamilyPerson> = emptyList(),
    val micAllowed: Boolean = false,
    val speakerAllowed: Boolean = false,
    val briefFeed: BriefFeed = BriefFeed(),
    /** True shows every brief; false only the one of the current family (see briefIndex). */
    val showAllBriefs: Boolean = false,
    val reads: ReadMarks = ReadMarks(),
    val gadgetStats: GadgetStats = GadgetStats(),
    /** What another app shared in, waiting for the chat screen to take it; null when nothing is. */
    val share: ShareContent? = null,
    /** The channel (conversation) open on screen, or null. */
    val currentChannel: String? = null,
    /** The main chat's session, once the account's API is set up (MainViewModel.openChat). */
    val primarySession: ConversationSession? = null,
    /** A second conversation open beside the main chat (a task's chat), or null. */
    val secondarySession: ConversationSession? = null,
    /** The signed-in user's profile as last loaded (MainViewModel.syncProfile). */
    val profile: Profile = Profile(),
    /** The connectors (J42) as last loaded (MainViewModel.loadConnectors, PendingSyncJob). */
    val connectors: List<app.model2.Connector> = emptyList(),
    /** How many connectors need connecting again. */
    val connectorsExpired: Int = 0,
    /** Whether this server takes custom (MCP) connectors. */
    val customAvailable: Boolean = false,
    /** The connector catalog could not be had from the server. */
    val catalogUnavailable: Boolean = false,
    /** The gadgets of the current space as last loaded (MainViewModel.refreshGadgets). */
    val gadgets: List<app.model2.Gadget> = emptyList(),
    /** True once the gadget list was loaded at least once. */
    val gadgetsLoaded: Boolean = false,
    /** The agent's look on the assistant page. */
    val assistant: AssistantInfo = AssistantInfo(),
    /** The name of the group (family) the account is in, when it is known. */
    val familyName: String? = null,
    /** The group (family) the account is in, as last loaded (MainViewModel.refreshFamily); null for none. */
    val family: app.model2.Family? = null,
    /** The group's members and pending invitees, as last loaded. */
    val familyMembers: List<app.model2.FamilyMember> = emptyList(),
    /** The memory count by category as last loaded (MainViewModel.loadMemories, `memories/summary`). */
    val memorySummary: app.model2.MemorySummary = app.model2.MemorySummary(),
    /** The memories of [memoryCategory] (all of them while it is null) as last loaded. */
    val memories: List<app.model2.Memory> = emptyList(),
    /** The category the memory-category page shows; null for all memories. */
    val memoryCategory: String? = null,
    /** Where the next page of [memories] starts; null when there is none. */
    val memoryCursor: String? = null,
    /** What the agent understands about the user (`user-model`); null until loaded. */
    val userModel: app.model2.UserModel? = null,
    /** The Rewinds the memories page lists under "Earlier Rewinds" (`listening/sessions`); null until loaded. */
    val timeline: List<app.model2.EchoSession>? = null,
    /** The interrupted device requests (J25) the chat shows as cards (MainViewModel keeps them from the device bridge). */
    val deviceRecoveryState: app.model2.DeviceRecoveryState = app.model2.DeviceRecoveryState(),
    /** The Rewind the echo-note page shows (viewmodel.EchoViewModel.loadRewind); null until loaded. */
    val session: model.Rewind? = null,
    /** That Rewind's note (`listening/notes/{noteId}`); null while it has none or it is loading. */
    val note: model.RewindNote? = null,
    /** True once the group's members were loaded through MainViewModel.openFamilyMembers. */
    val familyMembersLoaded: Boolean = false,
    /** The Rewind segments timeline rows show, by id (MainViewModel.loadEchoRecords). */
    val records: Map<String, app.model2.EchoRecord> = emptyMap(),
    /** Segment ids whose load failed; their rows offer a retry. */
    val recordErrors: Set<String> = emptySet(),
) {
    /** The profile's settings as last loaded or saved (MainViewModel.syncProfile, saveSession, updateProfile). */
    val settings: UserSettings
        get() = profile.settings

    /** The hints the user closed. */
    val dismissedHints: Set<String>
        get() = prefs.dismissedHints

    /** The requests' error messages by request key (the same map as [errors]). */
    val messagesByKey: Map<String, String>
        get() = errors

    /** Whether the signed-in user's profile has been loaded. */
    val isLoaded: Boolean
        get() = profile.userId != null

    /** The keys of every request still running, reads and writes alike. */
    val loadingKeys: Set<String> get() = loading + busy

    /** The space the screens show: the account's family, or null for the personal space. */
    val workspace: FamilyRef? get() = account?.family

    /** The group's name while the account is in one, else null. */
    fun groupName(): String? = if (account?.family != null) familyName else null

    /** A guest's session (someone else's shared space); the app signs in only its own accounts, so none. */
    fun guestSession(): Account? = null

    /** Whether the account's own state (its profile) has loaded; until then the opening screen restores it (J14). */
    val isPersonalView: Boolean get() = isLoaded

    /** The reads' error messages by key (the same map as [errors]). */
    val loadErrors: Map<String, String> get() = errors

    /** The reads running again after a failure (the same set as [loading]). */
    val retrying: Set<String> get() = loading

    /** The signed-in user's profile, or null while none has loaded. */
    fun currentUser(): Profile? = profile.takeIf { isLoaded }

    /** Whether the account's opening still needs its setup (the same as [needsSetup]). */
    val requiresProfile: Boolean get() = needsSetup

    /** The group's people, each a profile to set up. */
    val profiles: List<FamilyPerson> get() = members

    /** The signed-in user's profile id. */
    val activeProfile: String? get() = profile.userId

    val preferences: AppPrefs get() = prefs
}

/** The agent's look: the index of its avatar picture, and its name (the profile's assistantName; blank while none is loaded). */
data class AssistantInfo(val avatar: Int = 0, val name: String = "")

/** The parts of the account profile the screens show; userId is null until a profile was loaded. */
data class Profile(
    val userId: String? = null,
    val name: String = "",
    val customInstructions: String = "",
    /** The AI-processing consent; null (never answered) counts as not allowed. */
    val aiConsent: Boolean? = null,
    /** The profile's settings as the last load or save returned them. */
    val settings: UserSettings = UserSettings(),
)
