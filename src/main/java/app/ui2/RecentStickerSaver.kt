/*
 * Maps an argument to an action on a MainViewModel for one sessionId, with kind picking the
 * action. Kinds 0 and 3 only build SessionItemTask or SessionItemActions objects for an item id,
 * while kind 4 and the default attach the session and return a DeferredNotifier tagged 0 or 1.
 * Kind 1 sends a sticker and returns whether it did. Kind 2 advances a read marker and kind 5
 * queues a category setting change, and both return Unit.
 */
package app.ui2

import android.content.Context
import app.core.ConversationTask
import app.core.MainViewModel
import app.core.StickerCache
import app.core.storageKey
import app.model2.ReadMarker
import app.model2.Sticker
import app.settings.CategorySyncTask
import app.util.sessionKey
import kotlinx.coroutines.launch

class RecentStickerSaver(val kind: Int, val chatController: MainViewModel, val sessionId: String) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        var handled = false
        return when (kind) {
            0 -> {
                val id = arg as String
                SessionItemTask(chatController, sessionId, id, null, 2)
            }
            1 -> {
                val sticker = arg as Sticker
                val session = chatController.stateFlow.value.session
                // The sticker is sent only while this session is the active one, a conversation
                // exists, the state is connected and can send, and the composer is idle with no
                // reply target; otherwise the result is false.
                if (session?.id() == sessionId) {
                    val current = chatController.state.value
                    val conversation = current.conversation
                    if (conversation != null && current.isConnected() && current.canSend()) {
                        val composer = conversation.composerState.value
                        if (!composer.isSending && !composer.isRecording && composer.replyTarget == null) {
                            val stickerId = sticker.id
                            val accountId = chatController.settingsRepository.settings.value.session?.accountId()
                            // Move the sticker to the front of the recent list, keeping at most 20 entries.
                            val editor = StickerCache.app.getSharedPreferences("impo.stickers", Context.MODE_PRIVATE).edit()
                            // Without an account the list is stored under "recent.local"; sending
                            // b with recent [a, b, c] stores b, a, c, one id per line.
                            val key = "recent." + (accountId?.let { storageKey(it) } ?: "local")
                            val recent = StickerCache.loadRecent(accountId)
                            editor.putString(
                                key,
                                (listOf(stickerId) + recent.filter { it != stickerId }).take(20).joinToString("\n")
                            ).apply()
                            // The recent list is saved before the send task is launched under the
                            // "chat" key.
                            chatController.launchTask("chat", block = ConversationTask(conversation, sticker, null, 2))
                            handled = true
                        }
                    }
                }
                handled
            }
            2 -> {
                val index = arg as Int
                if (chatController.readTrackingEnabled) {
                    val readMarkers = chatController.readMarkers
                    val key = sessionKey(sessionId)
                    val markers = readMarkers.positions
                    val marker = markers[key]
                    // The read marker only moves forward.
                    if (index > (marker?.index ?: -1)) {
                        handled = true
                    }
                    if (handled) {
                        markers[key] = ReadMarker(sessionId, index)
                    }
                    // Persist runs whenever tracking is enabled, with handled telling whether the
                    // marker changed.
                    readMarkers.persist(key, handled)
                }
                Unit
            }
            3 -> {
                val id = arg as String
                SessionItemActions(
                    onOpen = SessionItemTask(chatController, sessionId, id, null, 3),
                    onRename = SessionItemLoader(chatController, sessionId, id, null, 1),
                    onDelete = SessionItemTask(chatController, sessionId, id, null, 4),
                    onShare = SessionItemTask(chatController, sessionId, id, null, 5)
                )
            }
            4 -> {
                chatController.attachSession(sessionId)
                DeferredNotifier(0, chatController, sessionId)
            }
            5 -> {
                val enabled = arg as Boolean
                val categories = chatController.services.categorySettings()
                val uiState = categories.uiState
                // Having no client, or a save already in progress, makes the toggle a no-op;
                // otherwise isSaving is set and the error cleared before the change for this
                // session is recorded, applied locally and synced on the host scope.
                if (categories.client != null && !uiState.value.isSaving) {
                    uiState.value = uiState.value.copy(isSaving = true, error = null)
                    categories.pendingChanges[sessionId] = enabled
                    categories.applyLocally()
                    categories.host.scope.launch(block = CategorySyncTask(categories, null, 2))
                }
                Unit
            }
            else -> {
                chatController.attachSession(sessionId)
                DeferredNotifier(1, chatController, sessionId)
            }
        }
    }
}
