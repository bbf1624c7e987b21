/*
 * Sends a request through the family repository as a two-string suspend function, but only for the
 * account that is currently signed in. Both variant branches run the same check and call, so
 * variant does not change behaviour.
 */
package app.ui2

import data.FamilyRepository
import model.NotSignedInException

class FamilyRequestCoroutine(
    val repository: FamilyRepository,
    val accountId: String,
    val pairingCode: String,
    val variant: Int,
) : suspend (String, String) -> Any? {

    override suspend fun invoke(first: String, second: String): Any? {
        when (variant) {
            0 -> {
                // A missing session fails the check too, because a null id never equals accountId.
                val session = repository.sessionStore.state.value.session
                // Only the signed-in account may send this request
                if (session?.id != accountId) {
                    throw NotSignedInException()
                }
                // Both arguments pass through after pairingCode, and the caller gets the value of
                // performRequest's result as Any?.
                return repository.performRequest(pairingCode, first, second).value
            }
            else -> {
                val session = repository.sessionStore.state.value.session
                if (session?.id != accountId) {
                    throw NotSignedInException()
                }
                return repository.performRequest(pairingCode, first, second).value
            }
        }
    }
}
