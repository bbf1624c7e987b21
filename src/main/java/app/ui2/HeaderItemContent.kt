/*
 * Renders one row of a vault list for the item at itemIndex, gathering per-item values from the
 * shared lists, maps and state holders and passing them, with every callback, to
 * VaultList.VaultItem. The row's matching message and its undo action are computed here, and the
 * action is rebuilt only when its inputs change.
 */
package app.ui2

import app.model2.ConversationState
import app.model2.Message
import model.Vault

@Suppress("UNCHECKED_CAST")
class HeaderItemContent(
    val items: List<Vault>,
    val selectedDraft: String?,
    val vaultNames: Map<String, String?>,
    val showImportedBadge: Boolean,
    val unreadCount: Int,
    val session: ConversationState,
    val selectionId: String?,
    val cacheKey: String?,
    val labelsPulled: Boolean,
    val startPull: dk.e_2<*, *, *>,
    val onSend: SendActions,
    val onUp: dk.c_2<*, *>,
    val onDown: dk.c_2<*, *>,
    val onDel: dk.e_2<*, *, *>,
    val onLabels: dk.c_2<*, *>,
    val onCache: dk.c_2<*, *>,
    val onStart: dk.e_2<*, *, *>,
    val onSet: dk.c_2<*, *>,
    val onStop: dk.e_2<*, *, *>,
    val onSize: dk.c_2<*, *>,
    val onEvents: dk.f_2<*, *, *, *>,
    val onUndo: dk.c_2<*, *>,
    val isEditingLabels: p1.r2_2<Boolean>,
    val labelFields: p1.t0_2<Map<String, Int>>
) : dk.g_2<r0.b_2, Int, p1.p_2, Int, pj.b0_2> {
    override fun g(scope: r0.b_2, itemIndex: Int, composer: p1.p_2, flags: Int): pj.b0_2 {
        var flags = flags
        // When bits 0x6 are unset, 0x4 or 0x2 is added from composer.f(scope); bits 0x30 are
        // filled the same way from itemIndex with 0x20 or 0x10.
        if ((flags and 0x6) == 0) {
            flags = flags or (if (composer.f(scope)) 0x4 else 0x2)
        }
        if ((flags and 0x30) == 0) {
            flags = flags or (if (composer.d(itemIndex)) 0x20 else 0x10)
        }
        // The second argument is false only when the masked bits equal 146 (0x92): for example
        // flags 0x92 ends in composer.W(), while 0x12 (0x10 plus 0x2) gives true.
        if (composer.T(flags and 1, (flags and 0x93) != 146)) {
            // itemIndex must lie within items or this throws.
            val currentDraft = items[itemIndex]
            composer.c0(1548578429)
            val isSelected = currentDraft.id == selectedDraft
            val identifierName = vaultNames[currentDraft.id]
            val pullConfig = if (showImportedBadge) pj.k_2("impo", unreadCount) else null
            val options = session.options
            val editingLabels = isEditingLabels.value
            val lockState = currentDraft.id == selectionId
            // Items absent from labelFields count as zero labels.
            val labelCount = labelFields.value[currentDraft.id] ?: 0

            // Message belonging to this item, skipped when its sync is switched off
            val matchingMessage = session.messages.firstOrNull {
                // An item with no sync setting is treated as enabled.
                val sync = currentDraft.sync
                (sync == null || sync.enabled) && it.message.matches(
                    Message(it.message.conversationId, currentDraft.id, currentDraft.label, currentDraft.version, null)
                )
            }

            val changedKeys = composer.h(session) or composer.h(currentDraft) or composer.f(onUndo)
            var message = composer.Q()
            // A new ActionRunner with variant 4 is stored when session, the item or onUndo
            // changed, or when the stored value is still p1.l_2.a.
            if (changedKeys || message === p1.l_2.a) {
                message = ActionRunner(session, onUndo, currentDraft, 4)
                composer.n0(message)
            }

            VaultList.VaultItem(currentDraft, isSelected, identifierName, cacheKey, pullConfig,
                options, editingLabels, lockState, labelsPulled, labelCount,
                startPull, onSend, onUp, onDown, onDel, onLabels, onCache, onStart, onSet, onStop, onSize,
                onEvents, matchingMessage, message as dk.a_2<pj.b0_2>, composer, 0)
            composer.p(false)
        } else {
            composer.W()
        }
        return pj.b0_2.a
    }
}
