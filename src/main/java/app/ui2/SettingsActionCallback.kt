/*
 * Maps an integer index to one action against MainViewModel and a StateHolder, and runs it as a
 * no-argument function that returns Unit. Most branches first write a flag or marker into the
 * holder and then call the view model. The type that the holder must contain depends on the index:
 * branch 7 reads an ErrorState or null, branch 8 reads an EchoRecordingState, and branch 10 reads
 * a String. Those values are cast without a check, so any other type throws.
 */
package app.ui2

import ai.impo.ImpoApplication
import app.chat.compose.StateUpdater
import app.compose.StateHolder
import app.core.AppState
import app.core.BriefSettingsTask
import app.core.ErrorState
import app.core.MainViewModel
import app.core.SettingsTask
import app.core.SlotLoadTask
import app.model2.ComponentTransform
import app.model2.RemoteResourceState
import app.rewind.EchoRecordingState
import app.rewind.EchoSessionManager
import app.rewind.EchoUtils
import app.rewind.SharedState
import kotlin.text.StringsKt as TextUtils2
import kotlin.jvm.functions.Function0 as Action

/** Runs one of several settings actions, chosen by [index], against [viewModel] and [holder]. */
public class SettingsActionCallback(
  val viewModel: MainViewModel,
  val holder: StateHolder,
  val index: Int,
) : Action<Any> {

  override fun invoke(): Any {
    val holder = this.holder
    val viewModel = this.viewModel
    when (index) {
      0 -> {
        holder.value = false
        viewModel.fetchScheduleChat(ComponentTransform(21), false)
      }
      1 -> {
        holder.value = true
        viewModel.fetchScheduleChat(StateUpdater(4, holder), true)
      }
      2 -> {
        holder.value = false
        viewModel.clearDraftState()
      }
      3 -> {
        holder.value = null
        viewModel.updateEchoState("liveChoice")
      }
      4 -> {
        holder.value = false
        viewModel.clearDraftState()
      }
      5 -> {
        viewModel.launchNamedWithCallback("familyInvite", SettingsTask(viewModel, StateUpdater(21, holder), null, 2))
      }
      6 -> {
        holder.value = false
        viewModel.updateEchoState("familyRename")
      }
      7 -> {
        // When the holder is null, nothing is cleared, but the referrer is still consumed.
        val pending = holder.value as ErrorState?
        if (pending != null) {
          viewModel.clearPendingSend(pending)
        }
        MainViewModel.consumeReferrer(viewModel)
      }
      8 -> {
        // While recording, a pause is sent to the service. Otherwise the code either reports
        // active voice input or tries to resume.
        if ((holder.value as EchoRecordingState).isRecording()) {
          EchoUtils.dispatchToService("ai.impo.echo.PAUSE")
        } else {
          val context: ImpoApplication = viewModel.context
          if (SharedState.voiceInput.stateFlow.value as Boolean) {
            // Voice input is still active, so report it instead of starting Rewind.
            val statusFlow = EchoSessionManager.statusFlow
            // Retry until no other writer has changed the status between the read and the write.
            // Only message is replaced, and the other fields of the latest value are kept.
            while (true) {
              val current = statusFlow.value
              val updated = (current as EchoRecordingState).copy(message = "Finish voice input before starting Rewind.")
              if (statusFlow.compareAndSet(current, updated)) {
                break
              }
            }
          } else if (!EchoUtils.dispatchToService("ai.impo.echo.RESUME")) {
            // This runs only when dispatching the resume action returns false.
            EchoSessionManager.requestStop(context)
          }
        }
      }
      9 -> {
        holder.value = false
        EchoSessionManager.requestStop(viewModel.context)
      }
      10 -> {
        val text = holder.value as String
        // Blank text is passed as null, so "  " reloads the briefs with no text.
        MainViewModel.reloadBriefs(1, viewModel, if (!TextUtils2.isBlank(text)) text else null)
      }
      11 -> {
        holder.value = false
        // The view model's state is cast to AppState, and cyviDex may be null.
        val cyviDex: RemoteResourceState? = (viewModel.state.value as AppState).cyviDex
        // No job is launched while AppState has no cyviDex.
        if (cyviDex != null) {
          MainViewModel.launchJob(viewModel, "cyviDex", SlotLoadTask(cyviDex, viewModel, null, 4), 6)
        }
      }
      12 -> {
        viewModel.updateEchoState("gadgetManagement")
        holder.value = "remove"
      }
      13 -> {
        viewModel.updateEchoState("gadgetManagement")
        holder.value = true
      }
      14 -> {
        viewModel.updateEchoState("gadgetManagement")
        holder.value = "remove"
      }
      15 -> {
        holder.value = false
        MainViewModel.launchJob(viewModel, "briefSettings", BriefSettingsTask(viewModel, null, 0), 6)
      }
      else -> {
        // Any index outside 0 to 15, negatives included, falls through to this branch.
        holder.value = false
        viewModel.openAccount()
      }
    }
    // Every branch returns Unit, because the callback is typed as returning Any.
    return Unit
  }
}
