/*
 * Emits navigation destination content, with caseIndex choosing between two bodies. Case 0 shows
 * the settings content for a nav entry. Its title comes from the entry's "name" argument, and its
 * task action is remembered and built from the view model and the entry. The other case wraps
 * route content. It keeps a ScreenLifecycleOwner per owner and registers a disposal effect and a
 * visibility side effect. It then provides that holder as the lifecycle owner, and the visible
 * flag as LocalRouteVisible, to the rendered RouteContent.
 */
package app.ui2

import app.chat.compose.ChatComposable
import androidx.compose.runtime.internal.ComposableLambdaKt as ChatComposableFactory
import app.compose.ComposeUtils
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerEmpty
import app.core.MainViewModel
import androidx.lifecycle.compose.LocalLifecycleOwnerKt as LifecycleLocals
import app.state.NavEntry
import androidx.compose.ui.platform.CompositionLocalsKt as UiLocals
import app.action.ImpoSuspendTask

class TaskNavLambda(
    val viewModel: Any?,
    val event: Function<*>,
    val caseIndex: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?, obj4: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val model = viewModel as MainViewModel
                val onBack = event as () -> Unit
                val entry = obj2 as NavEntry
                val composer = obj3 as Composer
                val arguments = entry.state.arguments()
                // If the arguments bundle is missing, or it has no "name" key, the title falls
                // back to "Task".
                val name = arguments?.getString("name") ?: "Task"
                // The task action is rebuilt whenever the model or the entry is a different
                // instance from the last composition. Otherwise the remembered one is reused, so
                // ChatSettingsContent receives a stable callback.
                val changed = composer.changedInstance(model) or composer.changedInstance(entry)
                var slot = composer.rememberedValue()
                if (changed || slot === ComposerEmpty.Empty) {
                    slot = ImpoSuspendTask(model, entry, 16)
                    composer.updateRememberedValue(slot)
                }
                ChatSettingsContent(name, slot as (Any?) -> Any?, onBack, "Back to task", composer, 3072, 0)
                return Unit
            }

            else -> {
                val owner = viewModel as androidx.lifecycle.q_2
                val content = event as ChatComposable
                val route = obj as String
                val visibleBox = obj2 as Boolean
                val visible: Boolean = visibleBox
                val composer = obj3 as Composer
                val changedFlags = obj4 as Int
                var dirty: Int
                // Bits 1–2 describe route. When the caller left them at zero, the route is
                // compared here, giving 4 if it differs from the last call and 2 if it does not.
                if ((changedFlags and 6) == 0) {
                    dirty = (if (composer.changed(route)) 4 else 2) or changedFlags
                } else {
                    dirty = changedFlags
                }
                // Bits 4–5 do the same for visible, using 32 for changed and 16 for unchanged. For
                // example, incoming flags 0 with a new route and the same visibility give dirty =
                // 4 or 16 = 20.
                if ((changedFlags and 0x30) == 0) {
                    dirty = dirty or if (composer.changedBoolean(visible)) 32 else 16
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val ownerChanged = composer.changed(owner)
                    // Remembered slots are read by position, so these remember steps must run in
                    // the same order on every composition. Skipping or reordering one would hand
                    // each step its neighbour's stored value.
                    var holderSlot = composer.rememberedValue()
                    val empty = ComposerEmpty.Empty
                    if (ownerChanged || holderSlot === empty) {
                        // A new owner gets a fresh ScreenLifecycleOwner, which replaces the
                        // previous holder in the slot.
                        holderSlot = ScreenLifecycleOwner(owner)
                        composer.updateRememberedValue(holderSlot)
                    }
                    val holder = holderSlot as ScreenLifecycleOwner
                    val focusManager = composer.consume(UiLocals.focusManager)
                    val keyboardController = composer.consume(UiLocals.keyboardController)
                    // Last visibility seen, kept across recompositions
                    var flagSlot = composer.rememberedValue()
                    // The array is filled only while the slot is empty, so a later change to
                    // visible does not reset it here.
                    if (flagSlot === empty) {
                        flagSlot = booleanArrayOf(visible)
                        composer.updateRememberedValue(flagSlot)
                    }
                    val lastVisible = flagSlot as BooleanArray
                    val holderChanged = composer.changedInstance(holder)
                    var disposeSlot = composer.rememberedValue()
                    if (holderChanged || disposeSlot === empty) {
                        // The disposal lambda is rebuilt for each new holder and is passed to
                        // disposableEffect with that holder as its key.
                        disposeSlot = DisposeEffectLambda(holder, 19)
                        composer.updateRememberedValue(disposeSlot)
                    }
                    ComposeUtils.disposableEffect(holder, disposeSlot as (Any?) -> Any?, composer)
                    val effectChanged = composer.changedInstance(lastVisible) or
                        ((dirty and 0x70) == 32) or
                        composer.changedInstance(focusManager) or
                        composer.changed(keyboardController) or
                        composer.changedInstance(holder)
                    var effectSlot = composer.rememberedValue()
                    if (effectChanged || effectSlot === empty) {
                        val effect = VisibilityEffect(lastVisible, visible, focusManager, keyboardController, holder)
                        composer.updateRememberedValue(effect)
                        effectSlot = effect
                    }
                    // Whichever effect instance is current is handed to sideEffect on every
                    // executed composition.
                    ComposeUtils.sideEffect(effectSlot as () -> Unit, composer)
                    // Children see holder as the lifecycle owner and visibleBox as
                    // LocalRouteVisible. RouteContent is wrapped by rememberLambda under a fixed
                    // key.
                    ComposeUtils.compositionLocalProvider(
                        arrayOf(LifecycleLocals.owner.provides(holder), LocalRouteVisible.provides(visibleBox)),
                        ChatComposableFactory.rememberLambda(
                            1067078102,
                            RouteContent(route, visible, content, 6),
                            composer
                        ),
                        composer,
                        56
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
