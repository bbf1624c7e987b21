/*
 * Runs one suspending step chosen by the integer kind, casting the untyped target to the type that
 * kind expects and returning that step's result. Each call to resumeStep runs only one branch. A
 * target whose type does not match its kind fails with a ClassCastException at the cast. The
 * branches remove migrated preference keys, invoke suspend lambdas, refresh a session, pick a
 * sign-in factor, send a verification code, fetch a token, reduce a live ticket, deliver pending
 * changes, suspend for presence, or hand a cache to the default dispatcher.
 */
package app.sessions

import app.core.PasswordSignInFlow
import app.core.SessionManager3
import app.core.SessionTokenFetcher2
import app.core.VerifyStep
import app.intelligence.PageCache
import app.model2.GadgetLiveTicket
import app.model2.MediaLabel
import app.model2.ConversationSession
import app.prefs.PrefsMigration
import app.presence.PresenceSource
import task.dispatch.Reducer
import app.text.ImportJob
import app.text.SessionStore
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * kind chooses the branch in resumeStep, and target is the object that branch casts and acts on,
 * so each kind must be paired with the right target.
 */
class CoroutineStep(
    val kind: Int,
    val target: Any?
) {

    @Suppress("UNCHECKED_CAST")
    suspend fun resumeStep(): Any? {
        // Any kind outside 0..9, including a negative one, falls through to the PageCache branch.
        return when (kind) {
            0 -> {
                val migration = target as PrefsMigration
                val editor = migration.prefs.value.edit()
                val keysToRemove = migration.keys
                // A null key set clears every entry in the preferences, not only the migrated
                // keys.
                if (keysToRemove == null) {
                    editor.clear()
                } else {
                    keysToRemove.forEach { editor.remove(it) }
                }
                // commit writes synchronously and returns whether the write succeeded. On false
                // the recorded keys are left untouched and the step throws.
                if (editor.commit()) {
                    // Delete the preferences file once nothing is left in it.
                    if (migration.prefs.value.all.isEmpty()) {
                        val ctx = migration.context
                        val nm = migration.name
                        // Deleting the file needs both the context and the name. If either is
                        // null, the empty file stays on disk.
                        if (ctx != null && nm != null) {
                            ctx.deleteSharedPreferences(nm)
                        }
                    }
                    keysToRemove?.clear()
                } else {
                    throw IOException("Unable to delete migrated keys from SharedPreferences.")
                }
                Unit
            }
            // The lambda's own return value is passed back unchanged.
            1 -> (target as suspend () -> Any?).invoke()
            // Messages before index 2^53 - 1, that is the newest page.
            2 -> (target as ConversationSession).refresh()
            3 -> {
                val flow = target as PasswordSignInFlow
                val selected = flow.state.value.factor
                // With no factor chosen, this step does nothing and returns Unit.
                if (selected != null) {
                    val current = flow.state.value
                    // Factors using these strategies are not selected automatically.
                    val autoSelected = if (listOf("totp", "backup_code").contains(current.factor?.strategy)) null else selected
                    if (autoSelected != null) {
                        flow.selectFactor(autoSelected)
                    }
                }
                Unit
            }
            4 -> {
                val manager = target as SessionManager3
                val state = manager.state.value
                // A code may only be sent at the Code step. Any other step throws before the
                // client is called.
                if (state.step != VerifyStep.Code) {
                    throw IllegalStateException("Enter your phone number first.")
                }
                manager.client.sendVerificationCode()
                manager.mutableState.update { it.copy() }
            }
            // Passes false and returns the value held by the fetched result.
            5 -> (target as SessionTokenFetcher2).fetchTokenInternal(false).value
            6 -> {
                // The ticket is fetched first. Its url and ticket then go to Reducer.reduce, whose
                // result this step returns.
                val ticket = (target as suspend () -> GadgetLiveTicket).invoke()
                Reducer.reduce(ticket.url, ticket.ticket)
            }
            7 -> {
                val importJob = target as ImportJob
                // With no pending change or no listener, nothing is delivered, and the result is
                // Unit either way.
                importJob.pendingChange()?.let { snapshot ->
                    val local = importJob.changeListener
                    if (local != null) {
                        local.onChange(snapshot.first, snapshot.second)
                    } else {
                        null
                    }
                }
                Unit
            }
            8 -> {
                val activity = target as SessionStore
                // prepare runs before the pending change is read.
                activity.prepare()
                activity.pendingChange()?.let { pending ->
                    val local = activity.changeListener
                    if (local != null) {
                        // The first element is cast to String, so a pending key of another type
                        // throws here.
                        local.onChange(pending.first as String, pending.second)
                    } else {
                        null
                    }
                }
                // The change is marked handled even when nothing was pending or no listener was
                // set.
                activity.changeHandled = true
            }
            9 -> {
                val subject = target as PresenceSource
                // The continuation is stored on the subject so that other code can resume it.
                // Until that happens, this step does not return.
                suspendCancellableCoroutine<Unit> { continuation ->
                    subject.state.visible.value = true
                    subject.continuation = continuation
                }
            }
            else -> {
                val cache = target as PageCache
                // Switches to Dispatchers.Default to run the MediaLabel block built over the
                // cache, and returns that block's result.
                withContext(Dispatchers.Default, MediaLabel(cache, null, 13))
            }
        }
    }
}
