/*
 * Dispatches on kind to one of fourteen numbered actions against MainViewModel, plus a fallback
 * for every other kind. The result is a lookup value, a newly built helper object, or Unit after a
 * side effect. Callers must pass the argument type each branch casts to: a String for 0, 2 and 10,
 * and a Boolean for 4 and the fallback. The other branches ignore the argument.
 */
package app.core

import app.background.BackgroundLifecycle
import app.chat.compose.DisposeTask
import app.model2.BriefSettings
import app.ui2.ConstantSupplier
import app.ui2.EchoSessionObserver
import app.ui2.SettingsCallback

internal class FamilyLambda(private val kind: Int, private val viewModel: MainViewModel) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Resolves the argument through the current state's sessions; the cast throws if the
            // argument is not a String.
            0 -> return viewModel.state.value.sessions.lookup(p1 as String)
            1 -> {
                viewModel.openTasks(); return Unit
            }

            2 -> {
                // A string starting with "photos-ask:" refreshes the photo controller only if one
                // is set; any other string opens the selected item with false.
                if (((p1 as String).startsWith("photos-ask:"))) viewModel.photoController?.refresh() else viewModel.openSelectedItem(
                    false
                ); return Unit
            }

            // Takes leases on "familyLocations" and "familyLibrary", both with false, and wraps
            // them in a BackgroundLifecycle of kind 8.
            3 -> return BackgroundLifecycle(
                8,
                viewModel.acquireResourceLease("familyLocations", false),
                viewModel.acquireResourceLease("familyLibrary", false),
            )

            4 -> {
                viewModel.launchNamedWithCallback(
                    "familyLocationSharing",
                    ToggleStateSuspend(
                        (p1 as Boolean),
                        viewModel
                    )
                ); return Unit
            }

            5 -> return DisposeTask(
                viewModel.acquireResourceLease("familyLibrary", false),
                9,
            )

            6 -> return ConstantSupplier(1, viewModel)
            7 -> return ConstantSupplier(2, viewModel)
            8 -> return EchoSessionObserver(viewModel)
            9 -> return ConstantSupplier(0, viewModel)
            10 -> {
                if (((p1 as String).startsWith("photos-ask:"))) viewModel.photoController?.refresh() else viewModel.openPhotoChat(); return Unit
            }

            11 -> return ConstantSupplier(3, viewModel)
            12 -> {
                viewModel.openGadgetManagement(); return Unit
            }

            13 -> {
                viewModel.openGadgetManagement(); return Unit
            }

            else -> {
                // Any kind outside 0 to 13 lands here. The Boolean argument becomes the brief
                // settings enabled flag, and the "briefSettings" job started through launchJob
                // uses a StateSyncTask built with kind 15 to push it.
                val briefSettings: BriefSettings = BriefSettings(enabled = (p1 as Boolean))
                val callback: SettingsCallback = SettingsCallback(9)
                MainViewModel.launchJob<Any>(
                    viewModel,
                    "briefSettings",
                    StateSyncTask(briefSettings, viewModel, callback, 15),
                    6,
                ); return Unit
            }
        }
    }
}
