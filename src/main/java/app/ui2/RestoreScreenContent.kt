/*
 * Picks the screen to draw from a bundle of shared Compose state, then draws an error overlay and
 * recovery controls over it. The constructor holds the view model and MutableState holders that
 * invoke reads while composing, so a change to any of them recomposes and reruns the choice.
 * Several callbacks write back into personalSetupEnabled, nameState and fieldState. invoke walks
 * an ordered if-chain: auth still loading, signed out, page state for another account, restore
 * view, and then the personal setup, chat and main-screen branches.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.Account
import app.core.AppState
import app.core.AuthState
import app.core.ErrorState
import app.core.MainViewModel
import app.core.SetupPrompt
import app.core.SetupSheetState
import app.core.VerificationState
import app.session.RecoveryState
import app.setup.pendingProfile

/**
 * isSetupMode, isSetupComplete, showRecovery, account and banner are plain values fixed at
 * construction, so a change to them needs a new instance. The MutableState fields are read on each
 * composition.
 */
class RestoreScreenContent(
    val viewModel: MainViewModel,
    val personalSetupEnabled: MutableState<Boolean>,
    val isSetupMode: Boolean,
    val isSetupComplete: Boolean,
    val nameState: MutableState<String>,
    val fieldState: MutableState<Boolean>,
    val showRecovery: Boolean,
    val account: Account?,
    val sessionState: MutableState<RecoveryState>,
    val uiState: MutableState<AuthState>,
    val pageState: MutableState<AppState>,
    val isLoading: MutableState<Boolean>,
    val errorState: MutableState<ErrorState?>,
    val dialogState: MutableState<SetupPrompt?>,
    val excludedProfiles: MutableState<Set<String>>,
    val banner: VerificationState?,
) {
    @Composable
    operator fun invoke() {
        // The auth loading check comes first, so a half-loaded auth state never reaches authScreen
        // or the account comparison below.
        if (uiState.value.loading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                loadingIndicator()
            }
        } else if (uiState.value.account == null) {
            authScreen(viewModel)
        } else if (pageState.value.account?.id != uiState.value.account?.id) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                loadingIndicator()
            }
        } else if (!pageState.value.isPersonalView) {
            Column(
                modifier = Modifier.fillMaxSize().systemBarsPadding().padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A failed profile load is only shown while no retry of it is running.
                val profileError = pageState.value.loadErrors["profile"]
                    ?.takeUnless { pageState.value.retrying.contains("profile") }
                // A null here means either no profile error was recorded or a retry is running,
                // and both cases show the spinner.
                if (profileError == null) {
                    loadingIndicator()
                    Text(
                        text = "Restoring your account\u2026",
                        color = secondaryTextColor(),
                        style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 24.sp),
                    )
                } else {
                    Text(
                        text = "Restore your account",
                        color = primaryTextColor(),
                        style = MaterialTheme.typography.headlineLarge,
                    )
                    Text(
                        text = profileError,
                        color = secondaryTextColor(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 24.sp),
                    )
                    primaryButton(text = "Try again", onClick = viewModel::retryProfile)
                    secondaryButton(text = "Sign out", onClick = viewModel::signOut)
                }
            }
        } else {
            val loading = isLoading.value
            // This first-load chat needs all three conditions: loading, no current user yet and no
            // error. It is the only branch that passes onClose.
            if (loading && pageState.value.currentUser() == null && errorState.value == null) {
                // Keying on the account's storage key drops state remembered inside when the
                // account changes.
                key(pageState.value.account?.storageKey()) {
                    chatContent(
                        viewModel,
                        pageState.value,
                        onClose = viewModel::closePersonalSetup,
                        onDone = { personalSetupEnabled.value = true },
                    )
                }
            } else {
                // A setup prompt only counts outside setup mode, before setup is complete and with
                // no error. Otherwise prompt is null and the sheet branch is skipped.
                val prompt = if (!isSetupMode && !isSetupComplete && errorState.value == null) {
                    dialogState.value
                } else {
                    null
                }
                // Dismissing the sheet sets personalSetupEnabled to true. On the next composition
                // this condition fails and control falls through to the later branches.
                if (prompt != null && prompt.error == null && !prompt.completed && !personalSetupEnabled.value) {
                    key(pageState.value.account?.storageKey()) {
                        // remember sits inside key, so one draft is created per account storage
                        // key and a new draft replaces it when the account changes.
                        val sheetState = remember { SetupSheetState(viewModel.setupDrafts.newDraft()) }
                        setupSheet(sheetState, true, onDismiss = { personalSetupEnabled.value = true })
                    }
                } else if (!isSetupMode && isSetupComplete && errorState.value == null) {
                    key(pageState.value.account?.storageKey()) {
                        chatContent(
                            viewModel,
                            pageState.value,
                            onDone = { personalSetupEnabled.value = true },
                        )
                        locationNav(viewModel)
                    }
                } else if (isSetupMode && pageState.value.currentUser() == null) {
                    // profileReady needs requiresProfile to be true and pendingProfile to return
                    // null. For example, requiresProfile false gives profileReady false, and
                    // setupScreen is drawn.
                    val profileReady = pageState.value.requiresProfile &&
                        pendingProfile(
                            pageState.value.profiles,
                            pageState.value.activeProfile,
                            excludedProfiles.value,
                        ) == null
                    if (profileReady && isSetupComplete && errorState.value == null) {
                        key(pageState.value.account?.storageKey()) {
                            chatContent(
                                viewModel,
                                pageState.value,
                                onDone = { personalSetupEnabled.value = true },
                            )
                            locationNav(viewModel)
                        }
                    } else if (profileReady) {
                        key(pageState.value.account?.storageKey()) {
                            // The first callback clears the stored name and the second sets
                            // fieldState to true.
                            mainScreen(
                                viewModel,
                                pageState.value,
                                nameState.value,
                                { nameState.value = "" },
                                { fieldState.value = true },
                            )
                        }
                    } else {
                        // Unlike the neighbouring branches, setupScreen is not wrapped in key on
                        // the account.
                        setupScreen(viewModel, pageState.value)
                        locationNav(viewModel)
                    }
                } else {
                    // The comparison is with false, so a null onboardingComplete counts as done
                    // and leads to mainScreen.
                    if (pageState.value.preferences.onboardingComplete == false) {
                        key(pageState.value.account?.storageKey()) {
                            onboardingScreen(viewModel, pageState.value)
                        }
                    } else {
                        key(pageState.value.account?.storageKey()) {
                            mainScreen(
                                viewModel,
                                pageState.value,
                                nameState.value,
                                { nameState.value = "" },
                                { fieldState.value = true },
                            )
                        }
                    }
                }
            }
        }

        // The error overlay is drawn after the whole chain, whatever branch ran. The error is
        // captured in a local so that dismissError receives the same instance that was shown.
        val error = errorState.value
        // A null banner does not suppress the overlay. Only a banner with checking equal to true
        // hides it.
        if (error != null && banner?.checking != true) {
            AgentAvatar(viewModel, pageState.value, error, { viewModel.dismissError(error) })
        }

        if (showRecovery) {
            // With a null account the key is null. Remembered recording state resets when the
            // session key changes.
            key(account?.sessionKey()) {
                // The recover and cancel callbacks read sessionState when invoked, not when
                // composed. The last callback sets fieldState back to false.
                renderRecordingControls(
                    sessionState.value,
                    { viewModel.recover(sessionState.value, nameState.value) },
                    { viewModel.cancelRecovery(sessionState.value) },
                    { fieldState.value = false },
                )
            }
        }
    }
}
