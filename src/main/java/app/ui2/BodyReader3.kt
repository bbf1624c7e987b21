/*
 * Renders the Photo Recap card as a composable lambda: an icon, a title and a description, then
 * one of two branches picked by appState.plan.photosIndexing. When indexing is offered, it shows a
 * photo range picker, a mobile-data switch, a note, any error from errorState and a start button.
 * Otherwise it shows an unavailability message and a re-check button. Click handlers are built
 * from the constructor's objects and kept between recompositions until one of the objects they
 * capture changes, while the MutableState fields are read to pick labels and enabled flags and are
 * handed on to those handlers.
 */
package app.ui2

import android.content.Context
import app.core.AppState
import app.core.MainViewModel
import kotlinx.coroutines.CoroutineScope
import media.MediaPicker
import photos.PhotoAccess
import photos.PhotoIndexer
import photos.PhotoPermissions
import app.photos.PhotoRange
import ui.CheckActions

/**
 * The MutableState fields are typed Any? and cast where they are read, so startingState and
 * checkingState must hold a Boolean and errorState a String or null, or the cast throws.
 */
class BodyReader3(
    val appState: AppState,
    val photoAccess: PhotoAccess,
    val scope: CoroutineScope,
    val indexer: PhotoIndexer,
    val context: Context,
    val permissions: PhotoPermissions,
    val progressState: androidx.compose.runtime.MutableState<Any?>,
    val picker: MediaPicker,
    val viewModel: MainViewModel,
    val errorState: androidx.compose.runtime.MutableState<Any?>,
    val startingState: androidx.compose.runtime.MutableState<Any?>,
    val requestState: androidx.compose.runtime.MutableState<Any?>,
    val downloadState: androidx.compose.runtime.MutableState<Any?>,
    val modelState: androidx.compose.runtime.MutableState<Any?>,
    val promptState: androidx.compose.runtime.MutableState<Any?>,
    val checkingState: androidx.compose.runtime.MutableState<Any?>,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * o1 is not read; o2 must be the Composer and o4 the Int change flags, or the casts throw.
     */
    override fun invoke(o1: Any?, o2: Any?, o4: Any?): Any? {
        val composer = o2 as androidx.compose.runtime.Composer
        val changed = o4 as Int
        // When shouldExecute returns false nothing below is drawn, and skipToGroupEnd keeps what
        // was composed before.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            val icon = AppIcons.photoRecap.value as q2.f_2
            val modifier = androidx.compose.ui.Modifier.Companion
            l1.i1_2.b(icon, null, p0.g2_2.m(modifier, 24f), (composer.j(LocalAppColors) as AppColors).accent, composer, 432, 0)
            var semantics = composer.Q()
            val empty = p1.l_2.a
            // SemanticsBlocks(12) captures no inputs, so it is created only on the pass where Q
            // returns the p1.l_2.a object, is passed to n0, and is reused on every later pass.
            if (semantics === empty) {
                semantics = SemanticsBlocks(12)
                composer.n0(semantics)
            }
            val titleModifier = l3.q_2.b(modifier, false, semantics as Function1<Any?, Unit>)
            val typography = l1.r6_2.a
            val titleStyle = (composer.j(typography) as l1.q6_2).g
            l1.f6_2.b("Photo Recap", titleModifier, primaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 6, 0, 131064)
            BodyText(
                6, 2, null,
                "Impo learns where you go, what you do and what you like from your photos. Search them by what's in them and ask about your life.",
                composer
            )
            val appState = this.appState
            val photosIndexing = appState.plan.photosIndexing
            val scope = this.scope
            if (photosIndexing) {
                composer.c0(1058259715)
                val labelStyle = (composer.j(typography) as l1.q6_2).i
                l1.f6_2.b(
                    "Which photos", null, primaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 6, 0,
                    131066
                )
                // onRange is rebuilt only when h reports a change for scope, indexer or
                // photoAccess, or when Q returns the p1.l_2.a object; otherwise the stored
                // PhotoAccessActions is reused.
                val scopeChanged = composer.h(scope)
                val indexer = this.indexer
                val indexerChanged = scopeChanged or composer.h(indexer)
                val access = this.photoAccess
                val rangeChanged = indexerChanged or composer.h(access)
                var onRange = composer.Q()
                if (rangeChanged || onRange === empty) {
                    onRange = PhotoAccessActions(scope, indexer, access, 0)
                    composer.n0(onRange)
                }
                PhotoRangePicker(access, false, onRange as (Any?) -> Any?, null, composer, 3120)
                val mobileData = access.mobileData
                // Same three inputs as onRange, but variant 1 of PhotoAccessActions drives the
                // mobile-data switch, and mobileData is re-read from access on each pass.
                val optionChanged = composer.h(scope) or composer.h(indexer) or composer.h(access)
                var onOption = composer.Q()
                if (optionChanged || onOption === empty) {
                    onOption = PhotoAccessActions(scope, indexer, access, 1)
                    composer.n0(onOption)
                }
                MobileDataSwitch(mobileData, onOption as (Any?) -> Any?, composer, 0)
                NoteText(
                    6, 2, null,
                    "Next, Android asks which photos Impo may read: all of them, or the ones you select. Impo downloads any models this phone still needs, about 160 MB on the first download. On mobile data it asks you first.",
                    composer
                )
                val errorState = this.errorState
                // A null error adds nothing; a message is shown as a second note under the
                // download note.
                val error = errorState.value as String?
                if (error == null) {
                    composer.c0(1059046122)
                } else {
                    composer.c0(1059046123)
                    NoteText(0, 2, null, error, composer)
                }
                composer.p(false)
                val startingState = this.startingState
                // startingState wins over the range. With starting false and range
                // PhotoRange.chosen the label is "Choose photos", with starting false and any
                // other range it is "Continue", and with starting true it is "Starting…" whatever
                // the range.
                val label = if (startingState.value as Boolean) "Starting\u2026"
                else if (access.range == PhotoRange.chosen) "Choose photos" else "Continue"
                // The start action is rebuilt when appState, indexer, scope, context, permissions
                // or picker changes by h, or progressState by f.
                val stateChanged = composer.h(appState) or composer.h(indexer) or composer.h(scope)
                val context = this.context
                val contextChanged = stateChanged or composer.h(context)
                val permissions = this.permissions
                val permissionsChanged = contextChanged or composer.h(permissions)
                val progressState = this.progressState
                val progressChanged = permissionsChanged or composer.f(progressState)
                val picker = this.picker
                val startChanged = progressChanged or composer.h(picker)
                var onStart = composer.Q()
                if (startChanged || onStart === empty) {
                    val action = StartIndexingAction(
                        indexer, scope, context, picker, requestState, errorState, permissions, startingState, progressState,
                        appState, downloadState, modelState, promptState
                    )
                    composer.n0(action)
                    onStart = action
                }
                val startAction = onStart as () -> Any?
                PrimaryButton(384, 16, e3.j0_2.t(modifier, "mine.connect"), startAction, label, composer, null, !(startingState.value as Boolean))
                composer.p(false)
            } else {
                composer.c0(1059471102)
                BodyText(
                    54, 0, e3.j0_2.t(modifier, "mine.unavailable"),
                    "Photo models aren't available from this server yet, so nothing can be indexed.", composer
                )
                // The re-check uses CheckActions variant 26, kept until scope or viewModel
                // changes. The button is enabled only while checkingState is false, and
                // CheckButtonContent reads the same checkingState for its content.
                val scopeChanged = composer.h(scope)
                val viewModel = this.viewModel
                val checkChanged = scopeChanged or composer.h(viewModel)
                var onCheck = composer.Q()
                val checkingState = this.checkingState
                if (checkChanged || onCheck === empty) {
                    onCheck = CheckActions(scope, viewModel, checkingState, 26)
                    composer.n0(onCheck)
                }
                l1.x3.l(
                    onCheck as () -> Any?, e3.j0_2.t(modifier, "mine.unavailable.check"), !(checkingState.value as Boolean), null, null,
                    null, x1.i_2.c(1713887624, CheckButtonContent(7, checkingState), composer), composer, 805306416, 504
                )
                composer.p(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
