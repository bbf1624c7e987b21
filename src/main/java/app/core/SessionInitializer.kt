/*
 * Runs one of four suspend steps chosen by the state value and always returns Unit. Each step
 * casts the three untyped constructor slots to the types it needs. State 0 makes an IO-context
 * call, then checks the account, then reloads briefs. State 1 sends a message through a
 * conversation session. State 2 fetches a limit using the connector's revision. Any other state
 * logs a datastore init failure and emits a fallback session.
 */
package app.core

import android.util.Log
import app.chat.MessageOptions
import app.model2.ApiClient
import app.model2.ApiClient2
import app.model2.ConversationSession
import app.model2.Connector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class SessionInitializer(
    private var state: Int,
    private var action: Any?,
    private var engine: Any?,
    private val session: Any?
) {
    suspend fun next(output: Any?): Any? {
        // Each cast throws ClassCastException if the slots do not hold the types this state
        // expects.
        when (this.state) {
            0 -> {
                val account = this.action as AccountGuard
                val settings = this.engine as ApiClient2
                val helpPrompt = listOf("today", "topics", "reset")
                val body = kotlinx.serialization.json.c_2(qj.s_2.a)
                withContext(Dispatchers.IO, ApiClient(20, settings, helpPrompt, body, null))
                account.checkAccount()
                MainViewModel.reloadBriefs(3, this.session as MainViewModel, null)
            }
            1 -> {
                val item = this.action as ConversationSession
                val sessions = this.engine as String
                item.sendMessage(sessions, options = this.session as MessageOptions)
            }
            2 -> {
                val id = this.action as String
                val engine = this.engine as ApiClient2
                // A missing revision aborts with IllegalArgumentException before any fetch;
                // otherwise the revision is converted to Int.
                val version = (this.session as Connector).revision
                    ?: throw IllegalArgumentException("Required value was null.")
                val up = version.toInt()
                engine.fetchLimit(id, false, up)
            }
            else -> {
                val flowCollectorProtecting = this.action as FlowCollector<fh.f0_2>
                val throwable = this.engine as Throwable
                val session = this.session as fh.y0_2
                val first = session.b.a(null)
                val fallback = fh.f0_2(first, null, null)
                Log.d(
                    "FirebaseSessions",
                    "Init session datastore failed with exception message: " +
                        throwable.message + ". Emit fallback session " + first.a)
                // Emitting after logging ensures collectors still receive a session despite the
                // failure.
                flowCollectorProtecting.emit(fallback)
            }
        }
        return Unit
    }
}
