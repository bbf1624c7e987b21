/*
 * Handles a newly picked sharing choice as a one-argument function reference named select,
 * carrying all the state it needs as fields. Picking the current value again does nothing. A move
 * to Chosen, or between two values that are not Chosen, hands a task with scope to ok.z.z, while
 * leaving Chosen only writes selectionState.
 */
package app.ui2

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.client.FamilyPhotoSharing
import app.data.AppViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.CoroutineScope

class OwnSharingCardSelect(
    val selection: FamilyPhotoSharing,
    val scope: CoroutineScope,
    val launcher: ManagedActivityResultLauncher<*, *>,
    val context: Context,
    val chosenState: MutableState<*>,
    val pendingState: MutableState<*>,
    val copyState: MutableState<*>,
    val selectionState: MutableState<FamilyPhotoSharing>,
    val viewModel: AppViewModel,
    val ownerState: MutableState<*>,
    val flagState: MutableState<*>,
) : FunctionReferenceImpl(
    1,
    kotlin.jvm.internal.k_2::class.java,
    "select",
    "OwnSharingCard\$select(Lai/impo/client/FamilyPhotoSharing;Lkotlinx/coroutines/CoroutineScope;Landroidx/activity/compose/ManagedActivityResultLauncher;Landroid/content/Context;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Lai/impo/data/AppViewModel;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Lai/impo/client/FamilyPhotoSharing;)V",
    0,
), dk.c_2 {
    override fun invoke(o: Any?): Any? {
        val value = o as FamilyPhotoSharing
        // The comparison is by identity, so passing the current enum constant returns at once.
        if (value !== selection) {
            if (value === FamilyPhotoSharing.Chosen) {
                // Switching to Chosen builds an r0_2 task with SharingOperation.Switch, the
                // launcher, context and three states, whatever selection was.
                ok.z.z(
                    scope,
                    null,
                    null,
                    androidx.lifecycle.r0_2(
                        SharingOperation.Switch,
                        launcher,
                        context,
                        chosenState,
                        pendingState,
                        copyState,
                        null,
                        10,
                    ),
                    3,
                )
            } else if (selection === FamilyPhotoSharing.Chosen) {
                // Only this branch writes selectionState here; the two task branches leave it
                // untouched in this method.
                selectionState.value = value
            } else {
                ok.z.z(
                    scope,
                    null,
                    null,
                    SharingChangeTask(value, viewModel, ownerState, context, chosenState, pendingState, flagState, null, 1),
                    3,
                )
            }
        }
        return pj.b0_2.a
    }
}
