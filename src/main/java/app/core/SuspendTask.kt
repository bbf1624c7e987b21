/*
 * Maps an index to one operation on a conversation session and ignores the action source and
 * client arguments. Indexes 0 and 5 to 9 reload the session, 1 and 2 start it, 3 and 4 stop it,
 * and 10 or any other value resets it. Start, stop and reset blocks go through runExclusive;
 * reloads are called directly.
 */
package app.core

import app.model2.ApiClient2
import app.model2.ConversationSession
import app.model2.ResetBlock
import app.model2.StartBlock
import app.model2.StopBlock

class SuspendTask(private val index: Int, private val scope: ConversationSession) : suspend (ActionSource, ApiClient2) -> Unit {
    override suspend operator fun invoke(a1: ActionSource, a2: ApiClient2) {
        when (this.index) {
            0 -> this.scope.reload()
            1 -> this.scope.runExclusive(StartBlock(this.scope, null))
            2 -> this.scope.runExclusive(StartBlock(this.scope, null))
            3 -> this.scope.runExclusive(StopBlock(this.scope, null))
            4 -> this.scope.runExclusive(StopBlock(this.scope, null))
            5 -> this.scope.reload()
            6 -> this.scope.reload()
            7 -> this.scope.reload()
            8 -> this.scope.reload()
            9 -> this.scope.reload()
            10 -> this.scope.runExclusive(ResetBlock(this.scope, null))
            else -> this.scope.runExclusive(ResetBlock(this.scope, null))
        }
    }
}
