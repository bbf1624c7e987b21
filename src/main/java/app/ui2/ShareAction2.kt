/*
 * Starts sharing a response message when a share callback exists and no share is already running.
 * It clicks the haptics, marks the share as busy and launches the callback with a ShareAction3
 * built from the states.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShareAction2(
  private val actions: ResponseMessageActions,
  private val haptics: Haptics,
  private val scope: CoroutineScope,
  private val speaking: MutableState<Boolean>,
  private val context: Context,
  private val speechState: State<Boolean>,
  private val shareState: MutableState<Boolean>,
) : Function0<Unit> {
  override fun invoke() {
    // This runs before the null check, so the notification is dismissed even when sharing is
    // unavailable.
    MessageNotifications.dismissCurrent()
    val args = actions.share ?: return
    // speaking acts as the busy flag. It is set before the launch, so a second tap before the
    // coroutine starts returns here.
    if (speaking.value) return
    haptics.click()
    speaking.value = true
    scope.launch {
      args(
        ShareAction3(context, speechState, shareState, speaking),
      )
    }
  }
}
