/*
 * Tracks one recompose scope's link to its composition, its anchor, its recorded reads and its
 * block, with a flag word holding state bits. release detaches the scope, after which isValid
 * reports false and invalidate answers IGNORED.
 */
package app.compose

import collection.ObservationMap
import collection.ReadSet

class RecomposeScopeImpl(var composition: Taxonomy?) {
    var observations: ObservationMap? = null
    var snapshotReads: ReadSet? = null
    var size = 0
    var count = 0
    var anchor: SlotMarker? = null

    @JvmField
    var block: Function2<*, *, *>? = null

    // bit 0x20 of count marks the scope as being reused
    fun setReusing(reusing: Boolean) {
        count = if (reusing) {
            (count or 0x20)
        } else {
            (count and 0x20.inv())
        }
    }

    /**
     * Valid only while attached to a composition and holding an anchor that itself reports valid.
     * A null anchor counts as invalid.
     */
    fun isValid(): Boolean {
        if (composition != null) {
            val marker = anchor
            if (marker?.isValid() ?: false) {
                return true
            }
        }
        return false
    }

    /**
     * Delegates to the composition. A null answer, or no composition at all, becomes IGNORED.
     */
    fun invalidate(value: Any?): ErrorUpdate {
        val composition = composition
        return if (composition != null) {
            composition.invalidate(this, value) ?: ErrorUpdate.IGNORED
        } else {
            ErrorUpdate.IGNORED
        }
    }

    /**
     * Flags the composition as having released scopes and resets its observer before dropping
     * every reference held here.
     */
    fun release() {
        val composition = composition
        if (composition != null) {
            composition.hasReleasedScopes = true
            composition.observer.reset()
        }
        this.composition = null
        observations = null
        snapshotReads = null
        block = null
    }

    fun setBlock(function2: Function2<*, *, *>?): Unit {
        block = function2
    }

    companion object {
        @JvmStatic
        fun isDerivedStale(target: Sequenced, frameData: ReadSet): Boolean {
            val policy = target.policy ?: EmptyMarker.defaultPolicy
            return !policy.equivalent(
                target.currentRecord().currentValue,
                frameData.get(target)
            )
        }
    }
}
