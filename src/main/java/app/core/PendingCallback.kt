/*
 * Wraps a deferred action as a no-argument function whose behaviour depends on variant. Variant 0
 * settles one pending count in a MainViewModel. Variant 1 calls a four-argument action with a
 * list, kind, an empty list and a callback. Other values call a three-argument action with a media
 * entry, kind and a holder's value. The first constructor always sets variant 0; the second takes
 * variant as given.
 */
package app.core

import app.photos.MediaEntry
import app.ui.ValueHolder
import kotlin.jvm.internal.Ref

class PendingCallback : Function0<Unit> {
    val variant: Int
    val target: Any?
    val kind: Int
    val owner: Any?
    val payload: Any?

    constructor(target: Ref.BooleanRef, kind: Int, owner: MainViewModel, payload: String) {
        this.variant = 0
        this.target = target
        this.kind = kind
        this.owner = owner
        this.payload = payload
    }

    constructor(target: Function<*>, owner: Any?, kind: Int, payload: Any?, variant: Int) {
        this.variant = variant
        this.target = target
        this.owner = owner
        this.kind = kind
        this.payload = payload
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            0 -> {
                val handled = target as Ref.BooleanRef
                val viewModel = owner as MainViewModel
                val key = payload as String
                // Decrement the pending count once, and only for the current epoch
                if (!handled.element && kind == viewModel.epoch) {
                    handled.element = true
                    val counts = viewModel.pendingCounts
                    // A missing key counts as 1 and the result is floored at zero. So 3 becomes 2,
                    // a missing key becomes 0, and 0 stays 0.
                    counts[key] = ((counts[key] ?: 1) - 1).coerceAtLeast(0)
                }
            }
            1 -> {
                val action = target as Function4<Any?, Int, List<Any?>, Any?, Any?>
                val items = owner as ArrayList<*>
                val callback = payload as Function2<*, *, *>
                action.invoke(items, kind, emptyList(), callback)
            }
            else -> {
                val action = target as Function3<Any?, Int, Any?, Any?>
                val entry = owner as MediaEntry
                val holder = payload as ValueHolder
                // holder.value is read when the callback runs, not when it is built.
                action.invoke(entry, kind, holder.value)
            }
        }
    }
}
