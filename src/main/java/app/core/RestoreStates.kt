package app.core

import androidx.compose.runtime.mutableStateOf

/** An error shown over the opening screen (RestoreScreenContent) until dismissed (MainViewModel.dismissError). */
class ErrorState(val message: String)

/** The setup prompt of the opening screen: it shows while it has no error and is not completed. */
data class SetupPrompt(val error: String? = null, val completed: Boolean = false)

/** A name being set up in the setup sheet. */
data class SetupDraft(val name: String = "")

/** The setup sheet's drafts: each sheet starts a fresh one (RestoreScreenContent keeps one per account). */
class SetupDrafts {
    fun newDraft(): SetupDraft = SetupDraft()
}

/** The setup sheet's state: the name typed, starting from its draft's. */
class SetupSheetState(val draft: SetupDraft) {
    val name = mutableStateOf(draft.name)
}
