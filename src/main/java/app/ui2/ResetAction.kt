/*
 * Cleanup for a DisposableEffect; on dispose, kind picks which view-model value is reset, and any
 * kind other than 0 to 2 clears pendingRequest.
 */
package app.ui2

import androidx.compose.runtime.DisposableEffectResult
import app.core.MainViewModel

class ResetAction(
  val kind: Int,
  val viewModel: MainViewModel,
) : DisposableEffectResult {
  override fun dispose() {
    when(kind) {
      0 -> viewModel.active = false
      1 -> viewModel.activeState.value = false
      2 -> viewModel.services.analytics.setScreen(null)
      else -> viewModel.pendingRequest.set(null)
    }
  }
}
