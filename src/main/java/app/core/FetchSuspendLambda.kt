/*
 * Runs one of three suspend actions for a MainViewModel, each using the stored key. Case 0 fetches
 * the key from the session store. Case 1 passes a MutableStateFlowHolder built from the client and
 * the key to withScope, using the application scope. Any other case uploads the DraftItem given as
 * the argument. Cases 0 and 1 always return Unit. The upload case returns uploadAttachment's
 * result.
 */
package app.core

import ai.impo.ImpoApplication
import app.ui.DraftItem
import app.util.withScope

/** Suspend block selected by [caseIndex]; failures of cases 0 and 1 are ignored. */
class FetchSuspendLambda(
    val caseIndex: Int,
    val owner: MainViewModel,
    val key: String
) : suspend (Any?) -> Any? {

    override suspend fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                runCatching {
                    // When there is no session store, the fetch is skipped. Any exception is
                    // swallowed by runCatching.
                    owner.repository.sessionStore?.fetch(key)
                }
                Unit
            }

            1 -> {
                runCatching {
                    val client = owner.repository.application()
                    withScope(
                        applicationScope(client.context as ImpoApplication),
                        MutableStateFlowHolder(
                            null,
                            client,
                            key,
                            null,
                            1
                        )
                    )
                }
                Unit
            }

            else -> {
                // p1 must be a DraftItem here, and any other argument throws ClassCastException to
                // the caller.
                val acc = p1 as DraftItem
                owner.uploadAttachment(
                    acc.id,
                    acc.name,
                    acc.type,
                    acc.bytes,
                    key
                )
            }
        }
    }
}
