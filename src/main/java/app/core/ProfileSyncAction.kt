package app.core

import app.intelligence.EntryFlagState
import app.location.LocationService
import app.photos.PhotoSource
import app.photos.PhotoViewModel
import app.model2.ProfileLinks
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collects values for the profile screens; [caseIndex] selects the handler. Values are only
 * applied while [tabId] still matches the owner's current generation.
 */
internal class ProfileSyncAction private constructor(
    private val caseIndex: Int,
    private val tabId: Int,
    private val owner: Any,
    private val payload: Any?
) : FlowCollector<Any?> {

    /**
     * Used for cases 0 to 2; the account is the payload and caseIndex picks which handler runs in
     * emit.
     */
    constructor(tabId: Int, owner: MainViewModel, account: Account, caseIndex: Int) :
        this(caseIndex, tabId, owner, account)

    /**
     * Photo collectors always use index 3, so they go to the else branch of emit.
     */
    constructor(owner: PhotoViewModel, tabId: Int, source: PhotoSource) :
        this(3, tabId, owner, source)

    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                val profileState = value as AccountProfileState
                val account = payload as Account
                // Checked before any state is touched, so a cancelled collector never applies a
                // late value.
                currentCoroutineContext().ensureActive()
                val viewModel = owner as MainViewModel
                // Values from an older generation are dropped without any effect.
                if (tabId == viewModel.switchCount) {
                    val current = viewModel.session.state.value.account?.storageKey()
                    val linkedProfile = account.linkedProfile
                    // The account may have changed within the same generation, so the storage key
                    // must still match the active session.
                    if (current == account.storageKey()) {
                        viewModel.state.update { state ->
                            state.copy(
                                profile = if (profileState.isSuccess) profileState.profile else state.profile,
                                profileVisible = if (profileState.isSuccess) profileState.isVisible else state.profileVisible,
                                loadingKeys = if (profileState.isLoading) {
                                    state.loadingKeys + "profile"
                                } else {
                                    state.loadingKeys - "profile"
                                },
                                errors = profileState.error?.let { state.errors + ("profile" to it) }
                                    ?: (state.errors - "profile"),
                                profileNeedsRefresh = state.profileNeedsRefresh || profileState.needsRefresh,
                                profileLoaded = state.profileLoaded || profileState.isSuccess
                            )
                        }
                        // If the load did not succeed, profile and visibility keep their old
                        // values, and nothing is cached or posted.
                        if (profileState.isSuccess) {
                            val profile = profileState.profile
                            viewModel.profiles[account.cacheKey()] = profile
                            // Only unlinked accounts post the event, and only once the profile is
                            // complete or loading has finished.
                            if (linkedProfile == null && profileState.isVisible &&
                                (profile.isComplete || !profileState.isLoading)
                            ) {
                                viewModel.postEvent { profileState }
                            }
                            // A linked account with a stale, unsynced profile is reloaded instead
                            // of being settled, so onProfileSettled waits for that reload.
                            if (linkedProfile != null && profileState.needsRefresh && !profile.isSynced) {
                                viewModel.loadProfile(account, true)
                            } else {
                                viewModel.onProfileSettled()
                            }
                        }
                    }
                }
            }
            1 -> {
                val links = value as ProfileLinks
                val viewModel = owner as MainViewModel
                if (tabId == viewModel.switchCount) {
                    val current = viewModel.session.state.value.account
                    // Research runs only for the still-active account and only while its links are
                    // incomplete.
                    if (current?.storageKey() == (payload as Account).storageKey() && !links.isComplete()) {
                        viewModel.launchTask("profileResearch", { viewModel.researchProfile() })
                    }
                }
            }
            2 -> {
                val enabled = value as Boolean
                val account = payload as Account
                val viewModel = owner as MainViewModel
                if (tabId == viewModel.switchCount) {
                    val current = viewModel.session.state.value.account
                    if (current?.storageKey() == account.storageKey()) {
                        val accountId = account.id
                        // Only touch the setting when the active session belongs to this account.
                        if (LocationService.activeSession()?.accountId == accountId) {
                            LocationService.setEnabled(viewModel.app, enabled)
                        }
                    }
                }
            }
            else -> {
                val flags = value as EntryFlagState
                val photos = owner as PhotoViewModel
                // Dropped when the photo owner's generation has moved past this collector's tabId.
                if (photos.generation == tabId) {
                    photos.applyReceiveChain(flags, payload as PhotoSource)
                }
            }
        }
    }
}
