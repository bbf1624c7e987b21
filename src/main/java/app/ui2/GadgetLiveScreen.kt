package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import app.core.AppState
import app.core.MainViewModel
import app.sessions.CoroutineStep

/**
 * gadget-live/{id} (J40, LambdaScreen.gadgetDestination): the live session with the gadget of the
 * pairing [id], on the call screen. Its socket's address comes from a Live ticket (CoroutineStep
 * kind 6 joins the ticket's url and ticket); a Live that can't start is described by
 * describeLiveFailure ("This gadget is offline. Live needs it online."). With no such gadget the
 * screen goes back.
 */
@Composable
fun GadgetLiveScreen(viewModel: MainViewModel, state: AppState, id: String, onBack: () -> Unit) {
    // The gadget is looked up once per id, as gadgetDestination does.
    val gadget = remember(id) { state.gadgets.firstOrNull { it.pairingId == id } }
    if (gadget == null) {
        LaunchedEffect(id) { onBack() }
        return
    }
    val step = remember(viewModel, id) { CoroutineStep(6, suspend { viewModel.startGadgetLive(id) }) }
    CallScreen(gadget.name, { step.resumeStep() }, onBack, "Back to gadget", ::describeLiveFailure)
}
