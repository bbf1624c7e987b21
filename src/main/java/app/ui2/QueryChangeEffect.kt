/*
 * Copies an incoming query into queryState when a new pending draft appears in the session state
 * and the provider reports the feature enabled, unless the field already holds different text.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.core.AppState
import app.core.MainViewModel
import kotlinx.coroutines.CoroutineScope

class QueryChangeEffect(val query: String?, val isEnabledProvider: () -> Boolean, val lastSession: ValueHolder, val viewModel: MainViewModel, val sessionState: MutableState<AppState>, val queryState: MutableState<String>, val revisionState: MutableIntState, val versionState: MutableIntState, val syncedFlag: MutableState<Boolean?>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val query = this.query
        if (query != null && isEnabledProvider()) {
            val buttonSize = ButtonSize
            val draft = sessionState.value.pendingBriefDraft
            val lastSession = this.lastSession
            if (draft != null) {
                // The identity check handles each draft object once, with lastSession remembering
                // the last one seen.
                if (draft !== lastSession.value) {
                    lastSession.value = draft
                    val queryField = queryState
                    // Non-blank text that differs from query is kept and only syncedFlag is set;
                    // otherwise, say an empty field with query "cats", the field takes the query,
                    // both counters rise by one and the draft is cleared.
                    if (!queryField.value.isBlank() && queryField.value != query) {
                        syncedFlag.value = true
                    } else {
                        queryField.value = query
                        val revision = revisionState
                        setPosition(revision, revision.intValue + 1)
                        val version = versionState
                        setOffset(version, version.intValue + 1)
                        viewModel.clearDraftState()
                    }
                }
            }
        }
    }
}
