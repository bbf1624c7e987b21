/*
 * Runs one of several suspend actions chosen by switchId, casting receiver and argument to the
 * types that branch expects. Branch 0 handles a stranded family for the signed-in account on the
 * IO dispatcher. Branches 1 and 2 send a message or a sticker through a conversation. Branch 3
 * runs a tool-call coroutine on a holder's task. Any other id treats p1 and p2 as a flow collector
 * and an array of constraints.
 */
package app.core

import app.constraint.Constraint
import app.constraint.ConstraintDefaults
import app.model2.AudienceType
import app.model2.ConversationSession
import app.model2.Sticker
import app.photos.ToolCallCoroutine
import app.toolcall.TaskHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class SuspendAction(
    val switchId: Int,
    val receiver: Any?,
    val argument: Any?
) {
    suspend fun invoke(p1: Any?, p2: Any?) {
        when (switchId) {
            0 -> {
                val vm = receiver as MainViewModel
                val family = argument as StrandedFamily
                // Does nothing when no account is signed in.
                val acct = vm.appState.value.account ?: return
                val ownerKey = AccountKeys.buildOwnerKey(acct.id, family.ownerId)
                // NonCancellable lets the IO work run to its end even if the calling coroutine is
                // cancelled.
                withContext(
                    NonCancellable + Dispatchers.IO,
                    androidx.lifecycle.p0_2(vm, ownerKey, acct, family, null, 11)
                )
            }
            1 -> {
                val conv = receiver as ConversationSession
                val cid = argument as String
                conv.sendMessage(cid)
            }
            2 -> {
                val conv = receiver as ConversationSession
                val sticker = argument as Sticker
                // The sticker goes out as its emoji, addressed to members, with the sticker id
                // attached.
                conv.sendMessage(
                    sticker.emoji, null, AudienceType.Members, null, null, sticker.id
                )
            }
            3 -> {
                val call = (receiver as TaskHolder).task
                (argument as ToolCallCoroutine).invoke(call)
            }
            else -> {
                // A wrong receiver or argument for the chosen id fails here with a
                // ClassCastException.
                p1 as FlowCollector<Any?>
                val constraints = p2 as Array<Constraint>
                // For example, [NONE, A, B] emits A, and an empty array or one holding only NONE
                // emits NONE.
                p1.emit(constraints.firstOrNull { it != ConstraintDefaults.NONE } ?: ConstraintDefaults.NONE)
            }
        }
    }
}
