package app.core

import app.model2.SignedInAccountChangedException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Throws if the owner's generation or the signed-in account changed since this guard was made.
 */
class AccountGuard(
    private val expectedId: Int,
    private val currentState: MainViewModel,
    private val accountId: String
) {
    /**
     * Returns only if the coroutine is active, the generation matches and the signed-in storage
     * key equals accountId. A signed-out (null) account throws.
     */
    suspend fun checkAccount() {
        currentCoroutineContext().ensureActive()
        val owner = currentState
        if (expectedId == owner.switchCount) {
            val current = owner.session.state.value.account?.storageKey()
            if (accountId == current) {
                return
            }
        }
        throw SignedInAccountChangedException()
    }
}
