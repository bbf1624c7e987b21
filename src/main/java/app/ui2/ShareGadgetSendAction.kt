/*
 * Sends a gadget share by forwarding the captured dismiss action, gadget, view model, share text,
 * send state and public flag to Dialogs.sendGadget.
 */
package app.ui2

import app.model2.Gadget
import data.AppViewModel

class ShareGadgetSendAction(
    val onDismiss: dk.a_2<Any?>,
    val gadget: Gadget,
    val viewModel: AppViewModel,
    val shareText: String,
    val sendState: androidx.compose.runtime.MutableState<Any?>,
    val isPublic: Boolean
) : kotlin.jvm.internal.j_2(
    0,
    kotlin.jvm.internal.k_2::class.java,
    "send",
    "ShareGadgetDialog\$send(ZLai/impo/data/AppViewModel;Lai/impo/client/Gadget;Landroidx/compose/runtime/MutableState;Ljava/lang/String;Lkotlin/jvm/functions/Function0;)V",
    0
), dk.a_2<Any?> {

    /**
     * Returns Unit whatever sendGadget returns.
     */
    override fun invoke(): Any? {
        Dialogs.sendGadget(onDismiss, gadget, viewModel, shareText, sendState, isPublic)
        return Unit
    }
}
