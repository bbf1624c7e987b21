package androidx.lifecycle

import android.os.Bundle
import background.AudioListener
import app.common.AppUtils
import androidx.savedstate.SavedStateRegistry.SavedStateProvider
import androidx.savedstate.SavedStateRegistry
import state.BundleWriter
import kotlin.Lazy
import stdlib.ResultUtils
import app.tasks.SwitchCallable

/**
 * Saved state provider that collects the state of the handles held by [d] and keeps the state
 * restored from [savedStateRegistry] in [c].
 */
class z0_2(
    @JvmField val savedStateRegistry: SavedStateRegistry,
    owner: k1_2
) : SavedStateProvider {

    @JvmField
    val d: Lazy<a1_2> = ResultUtils.lazy(
        SwitchCallable(owner, 5))
    @JvmField
    var b = false
    @JvmField
    var c: Bundle? = null

    override fun saveState(): Bundle {
        val result = AppUtils.bundleOf()

        // Earlier restored state goes in first, so a handle's current state replaces it under the
        // same key.
        c?.let { result.putAll(it) }
        for ((key, value) in d.value.b) {
            val savedState = ((value as v0_2).b.h as AudioListener).toBundle()
            // Handles with nothing to save leave their key out.
            if (!savedState.isEmpty) {
                BundleWriter.putBundle(result, key, savedState)
            }
        }

        // Clearing the flag lets the next b() merge restored state again.
        b = false
        return result
    }

    /**
     * Merges the state restored from the registry into [c] once and then initializes [d].
     */
    fun b() {
        if (!b) {
            val restoredState = savedStateRegistry.consumeRestoredState(
                "androidx.lifecycle.internal.SavedStateHandlesProvider") ?: AppUtils.bundleOf()
            val merged = AppUtils.bundleOf()
            c?.let { merged.putAll(it) }
            // On duplicate keys, newly restored values win over those already in c.
            merged.putAll(restoredState)
            c = merged
            b = true
            // Reading the value forces d to be created.
            d.value
        }
    }
}
