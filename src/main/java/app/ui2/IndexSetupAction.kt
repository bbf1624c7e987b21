/*
 * Works as a click handler whose behaviour is chosen by the constructor that built it: kind 0
 * starts an index task from a session config, kind 1 switches the selected persona, and kind 2
 * starts photo import or photo picking. The four untyped fields hold different objects per kind,
 * and invoke casts them back, so each branch works only with the objects its own constructor
 * stored. Every branch launches its work on scope and returns at once, passing the MutableState
 * fields on to the launched task.
 */
package app.ui2

import android.content.Context
import app.core.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import media.MediaPicker
import model.SessionConfig
import model.StartImportTask
import photos.PhotoIndexer
import photos.PhotoPermissions
import app.photos.PhotoRange
import sync.SwitchPersonaTask

class IndexSetupAction : () -> Unit {
    val kind: Int
    val scope: CoroutineScope
    val resetState: androidx.compose.runtime.MutableState<Any?>
    /**
     * source holds a SessionConfig for kind 0, PersonaActions for kind 1 or a MediaPicker for kind
     * 2; handler holds a MainViewModel, FocusHandle or PhotoPermissions, in the same order.
     */
    val source: Any?
    val handler: Any?
    val flagState: androidx.compose.runtime.MutableState<Any?>
    /**
     * payload is the Context for kinds 0 and 2 and the extras map for kind 1.
     */
    val payload: Any?
    val valueState: androidx.compose.runtime.MutableState<Any?>
    val trailingState: androidx.compose.runtime.MutableState<Any?>
    /**
     * subject is a MutableState for kind 0, the PersonaItem for kind 1 and the PhotoIndexer for
     * kind 2.
     */
    val subject: Any?

    constructor(
        payload: Context,
        source: SessionConfig,
        handler: MainViewModel,
        scope: CoroutineScope,
        resetState: androidx.compose.runtime.MutableState<Any?>,
        flagState: androidx.compose.runtime.MutableState<Any?>,
        valueState: androidx.compose.runtime.MutableState<Any?>,
        trailingState: androidx.compose.runtime.MutableState<Any?>,
        subject: androidx.compose.runtime.MutableState<Any?>,
    ) {
        kind = 0
        this.scope = scope
        this.resetState = resetState
        this.source = source
        this.handler = handler
        this.flagState = flagState
        this.payload = payload
        this.valueState = valueState
        this.trailingState = trailingState
        this.subject = subject
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val config = source as SessionConfig
                val viewModel = handler as MainViewModel
                val appContext = payload as Context
                val target = subject as androidx.compose.runtime.MutableState<Any?>
                // resetState is cleared to null before the task is launched, not after it
                // finishes.
                resetState.value = null
                val task = StartIndexTask(config, viewModel, flagState, appContext, valueState, trailingState, target, null, 0)
                scope.launch(block = task)
                return
            }

            1 -> {
                val persona = subject as PersonaItem
                val actions = source as PersonaActions
                val focus = handler as FocusHandle
                val extras = payload as Map<*, *>
                // resetState is set to false on every tap, even when no switch follows.
                resetState.value = false
                val id = persona.id
                val onSwitch = actions.onSwitch
                if (onSwitch != null) {
                    // flagState must hold a Boolean. It is set to true before the task starts, so
                    // taps are ignored while it stays true. Example: with valueState "a", a tap on
                    // persona "b" keeps previous as "a", clears focus, sets valueState to "b" and
                    // hands both ids to SwitchPersonaTask.
                    if (!(flagState.value as Boolean)) {
                        // Only switch when a different persona was picked.
                        if (valueState.value as String? != id) {
                            val previous = valueState.value as String?
                            focus.clear()
                            valueState.value = id
                            flagState.value = true
                            val task = SwitchPersonaTask(onSwitch, id, extras, previous, valueState, trailingState, flagState, null, 3)
                            scope.launch(block = task)
                        }
                    }
                }
                return
            }

            else -> {
                val indexer = subject as PhotoIndexer
                val appContext = payload as Context
                val picker = source as MediaPicker
                val permissions = handler as PhotoPermissions
                // The range is read from a fresh snapshot at tap time. PhotoRange.chosen opens the
                // picker in Replace mode, and any other range goes straight to StartImportTask.
                val range = indexer.snapshot().access.range
                val chosen = PhotoRange.chosen
                if (range == chosen) {
                    scope.launch(
                        block = ChoosePhotosTask(
                            appContext, PhotoPickMode.Replace, picker, resetState, flagState, indexer, permissions,
                            valueState, trailingState, null
                        )
                    )
                } else {
                    scope.launch(block = StartImportTask(indexer, appContext, permissions, valueState, resetState, null, 25))
                }
                return
            }
        }
    }

    constructor(
        payload: Context,
        subject: PhotoIndexer,
        handler: PhotoPermissions,
        source: MediaPicker,
        scope: CoroutineScope,
        resetState: androidx.compose.runtime.MutableState<Any?>,
        flagState: androidx.compose.runtime.MutableState<Any?>,
        valueState: androidx.compose.runtime.MutableState<Any?>,
        trailingState: androidx.compose.runtime.MutableState<Any?>,
    ) {
        kind = 2
        this.subject = subject
        this.scope = scope
        this.payload = payload
        this.source = source
        this.resetState = resetState
        this.flagState = flagState
        this.handler = handler
        this.valueState = valueState
        this.trailingState = trailingState
    }

    constructor(
        subject: PersonaItem,
        resetState: androidx.compose.runtime.MutableState<Any?>,
        source: PersonaActions,
        handler: FocusHandle,
        scope: CoroutineScope,
        flagState: androidx.compose.runtime.MutableState<Any?>,
        valueState: androidx.compose.runtime.MutableState<Any?>,
        payload: Map<*, *>,
        trailingState: androidx.compose.runtime.MutableState<Any?>,
    ) {
        kind = 1
        this.subject = subject
        this.resetState = resetState
        this.source = source
        this.handler = handler
        this.scope = scope
        this.flagState = flagState
        this.valueState = valueState
        this.payload = payload
        this.trailingState = trailingState
    }
}
