/*
 * Stores the suspended state of ServiceClient.readResult, namely the resumed value, the label and
 * a saved reference, and re-enters readResult with itself when resumed.
 */
package app.core

import app.api.ServiceClient
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/** Continuation state for [ServiceClient.readResult]. */
class PlatformFlags(
    val owner: ServiceClient,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    var result: Any? = null
    var label: Int = 0
    var ref: Ref.ObjectRef<*>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // getOrThrow rethrows a failure here, so readResult is only re-entered with a success
        // value.
        this.result = result.getOrThrow()
        label = label or Int.MIN_VALUE
        return owner.readResult(null, null, this)
    }
}
