/*
 * Builds three unrelated composable bodies from one class, chosen by kind: a transcript line row
 * (kind 0), a header over an actions panel (kind 1), and the speaker naming form (kind 2). Each
 * public constructor stores its arguments in the same nine untyped slots, and invoke casts those
 * slots back for its kind, so a constructor's slot order and the matching casts must change
 * together. Throughout, a callback is rebuilt only when an input it captures changes or
 * composer.Q() returns the empty marker, and is then passed to composer.n0. Kind 2 reads errors,
 * loading keys and saved names from the UiState.
 */
package app.ui2

import kotlin.jvm.internal.Ref
import model.LineKinds
import model.Note
import model.SpeakerLabel
import model.TranscriptLine
import notes.SpeakerNoteContent
import panels.ActionsContent
import viewmodel.IndexedLineAction
import app.core.MainViewModel
import viewmodel.UiState

/**
 * Slots are typed Any? so one class can serve all three kinds. The public constructors below are
 * the only way in, and each fixes which value every slot holds.
 */
class SpeakerContent private constructor(
    val kind: Int,
    val holder: Any?,
    val item: Any?,
    val action: Any?,
    val flag: Boolean,
    val handler: Any?,
    val style: Any?,
    val callback: Any?,
    val host: Any?,
) : Function3<Any?, androidx.compose.runtime.Composer, Int, Unit> {

    /**
     * Kind 2: holder is the label, item the speaker list, action the UiState, flag the saving
     * state, handler the view model, style the note, callback the name state and host the dialog
     * state.
     */
    constructor(
        speaker: SpeakerLabel,
        speakers: List<*>,
        uiState: UiState,
        saving: Boolean,
        viewModel: MainViewModel,
        note: Note,
        nameState: androidx.compose.runtime.MutableState<*>,
        dialogState: androidx.compose.runtime.MutableState<*>,
    ) : this(2, speaker, speakers, uiState, saving, viewModel, note, nameState, dialogState)

    /**
     * Kind 1: the callbacks land out of order, with onFirst in action, onSecond in handler,
     * onThird in callback and onFourth in host, while style keeps the TranscriptStyle and item the
     * title.
     */
    constructor(
        colors: AppColors,
        flag: Boolean,
        title: String,
        style: TranscriptStyle,
        onFirst: () -> Unit,
        onSecond: () -> Unit,
        onThird: () -> Unit,
        onFourth: () -> Unit,
    ) : this(1, colors, title, onFirst, flag, onSecond, style, onThird, onFourth)

    /**
     * Kind 0: counter is shared by every row built from the same IntRef, so it hands out
     * consecutive positions. The two-argument callbacks go to action and handler, onSelect goes to
     * callback and focus goes to host.
     */
    constructor(
        counter: Ref.IntRef,
        line: TranscriptLine,
        flag: Boolean,
        onSpeakerAction: (Any?, Any?) -> Unit,
        onCommit: (Any?, Any?) -> Unit,
        style: TranscriptStyle,
        onSelect: (Any?) -> Unit,
        focus: EditFocus,
    ) : this(0, counter, line, onSpeakerAction, flag, onCommit, style, onSelect, focus)

    /**
     * arg is the line text for kind 0 and a p0.v_2 scope for kind 1. Kind 2 never reads it, which
     * is why only that branch tests changed without adding bits for arg.
     */
    override fun invoke(arg: Any?, composer: androidx.compose.runtime.Composer, changed: Int) {
        when (kind) {
            0 -> {
                val counter = holder as Ref.IntRef
                val line = item as TranscriptLine
                val onSpeakerAction = action as (Any?, Any?) -> Unit
                val onCommit = handler as (Any?, Any?) -> Unit
                val lineStyle = style as TranscriptStyle
                val onSelect = callback as (Any?) -> Unit
                val focus = host as EditFocus
                val text = arg as String
                var flags = changed
                // When bits 1-2 of changed are clear, arg's state is still open, so 4 or 2 is
                // added from composer.f(text); for example, changed=0 with f false gives flags=2.
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.f(text)) 4 else 2
                }
                // The mask now covers bit 1 too. With flags=18 the row may be skipped, while
                // flags=2 gives 2 and 0x13 = 2, not 18, so the row is drawn.
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    // The position is taken and bumped only when the body runs, starting from
                    // whatever the IntRef held. Three rows drawn from a ref holding 0 get 0, 1 and
                    // 2.
                    val index = counter.element
                    counter.element = index + 1
                    // Keyed by position so each line keeps its own group.
                    composer.a0(91256196, "text-$index")
                    val modifier = p0.g2_2.e(androidx.compose.ui.Modifier.Companion, 1.0f)
                    // Lines whose kind is listed in LineKinds.nonEditable are shown read-only; all
                    // others pass editable=true.
                    val editable = !LineKinds.nonEditable.contains(line.kind)
                    val hasSpeakerAction = flag
                    val empty = p1.l_2.a
                    val onLongPress: ((Any?) -> Unit)?
                    if (hasSpeakerAction) {
                        composer.c0(-1465582197)
                        val invalid = composer.f(onSpeakerAction) or composer.h(line)
                        var remembered = composer.Q()
                        if (invalid || remembered === empty) {
                            remembered = BoundLineCallback(onSpeakerAction, line, 2)
                            composer.n0(remembered)
                        }
                        onLongPress = remembered as (Any?) -> Unit
                        composer.p(false)
                    } else {
                        composer.c0(-1465533807)
                        composer.p(false)
                        onLongPress = null
                    }
                    val lineLabel = line.label()
                    // The index is part of the change test because IndexedLineAction captures it.
                    // A line moving from position 3 to 4 gets a fresh callback carrying 4.
                    val commitChanged = composer.f(onCommit) or composer.d(index) or composer.h(line)
                    var onChange = composer.Q()
                    if (commitChanged || onChange === empty) {
                        onChange = IndexedLineAction(onCommit, index, line, 1)
                        composer.n0(onChange)
                    }
                    val onValueChange = onChange as (Any?) -> Unit
                    // The click callback does not capture the position and is rebuilt only for a
                    // new onSelect or line.
                    val selectChanged = composer.f(onSelect) or composer.h(line)
                    var onClick = composer.Q()
                    if (selectChanged || onClick === empty) {
                        onClick = LineClick(onSelect, line, 2)
                        composer.n0(onClick)
                    }
                    // The same index goes to TranscriptLineRow.render as was used for the key and
                    // the commit callback, so all three agree for one line. flags and 0xe keeps
                    // the 2/4 bits worked out above for the text.
                    TranscriptLineRow.render(
                        text, modifier, editable, onValueChange, false, lineStyle, false, onClick as () -> Unit, true,
                        onLongPress, lineLabel, focus, index, true, composer, (flags and 0xe) or 0x6000030, 3072, 80
                    )
                    // Matches the a0 call that keyed this row.
                    composer.p(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val colors = holder as AppColors
                val title = item as String
                val panelStyle = style as TranscriptStyle
                val onFirst = action as () -> Unit
                val onSecond = handler as () -> Unit
                val onThird = callback as () -> Unit
                val onFourth = host as () -> Unit
                val scope = arg as p0.v_2
                var flags = changed
                if ((flags and 6) == 0) {
                    flags = flags or if (composer.f(scope)) 4 else 2
                }
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    // The header width is the scope's b() less 318, floored at 80. For example,
                    // b()=500 gives 182, while b()=300 gives -18, which is raised to 80.
                    val available = scope.b() - 318
                    val headerWidth = a4.f_2(available).coerceAtLeast(a4.f_2(80f)).a
                    val topCenter = d2.c_2.g
                    val boxScope = p0.u_2.a
                    val modifierCompanion = androidx.compose.ui.Modifier.Companion
                    val modifier = j0.p_2.t(
                        p0.g2_2.e(p0.g2_2.s(boxScope.a(modifierCompanion, topCenter), 0.0f, 720f, 1), 1.0f),
                        j0.p_2.s(composer),
                        false,
                        true
                    )
                    val column = p0.w_2.a(p0.k_2.g(8f), d2.c_2.B, composer, 6)
                    // The steps from g0 through the five p1.q_2 calls form a fixed sequence that
                    // this class repeats for every column, each time closed later by p(true).
                    // composer.S picks between k(factory) and q0().
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = d2.a_2.c(modifier, composer)
                    val factory = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, column, composer)
                    p1.q_2.M(d3.g_2.e, locals, composer)
                    p1.q_2.A(composer, keyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    val headerColor = colors.surface
                    // The header surface gets a 22f shape and colors.surface. HeaderContent
                    // receives the floored width, flag, colors and title.
                    l1.o5_2.a(
                        null, x0.e_2.b(22f), headerColor, 0L, 0.0f, 0.0f, null,
                        x1.i_2.c(2105414591, HeaderContent(headerWidth, flag, colors, title), composer),
                        composer, 12582912, 121
                    )
                    val panelColor = colors.surface
                    val panelShape = x0.e_2.b(24f)
                    // The actions panel uses the same surface color with a 24f shape.
                    // ActionsContent gets the four callbacks in their constructor order, onFirst
                    // to onFourth.
                    l1.o5_2.a(
                        p0.g2_2.e(modifierCompanion, 0.68f), panelShape, panelColor, 0L, 0.0f, 0.0f, null,
                        x1.i_2.c(-2006612554, ActionsContent(panelStyle, onFirst, onSecond, onThird, onFourth), composer),
                        composer, 12582918, 120
                    )
                    // Closes the column opened by g0 above.
                    composer.p(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val label = holder as SpeakerLabel
                val speakers = item as List<*>
                val screen = action as UiState
                val viewModel = handler as MainViewModel
                val note = style as Note
                val nameState = callback as androidx.compose.runtime.MutableState<*>
                val dialogState = host as androidx.compose.runtime.MutableState<*>
                // centered is read before the execute test, so it is fetched even when the form is
                // skipped.
                val centered = d2.c_2.B
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val name = label.displayName
                    val contactId = label.contactId
                    // An unnamed speaker is numbered by its 1-based position in speakers. At index
                    // 2 the heading is "Who is Speaker 3?", and a label missing from the list
                    // gives indexOf -1, so "Speaker 0".
                    val heading = "Who is ${name ?: "Speaker ${speakers.indexOf(label) + 1}"}?"
                    val typography = l1.r6_2.a
                    val titleStyle = (composer.j(typography) as l1.q6_2).d
                    l1.f6_2.b(
                        heading, null, Components.primaryText(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 0, 0, 131066
                    )
                    // The info box appears only when details has non-blank text. Both branches use
                    // distinct c0 constants and share the p(false) that follows.
                    if (!label.details.isBlank()) {
                        composer.c0(1496424390)
                        Components.infoBox(
                            null, false, x1.i_2.c(-1432083262, SpeakerNoteContent(label, 13), composer), composer, 384, 3
                        )
                    } else {
                        composer.c0(-855320794)
                    }
                    composer.p(false)
                    // The suggestion is hidden once the speaker has a contact id.
                    var suggestion = label.suggestion
                    if (contactId != null) {
                        suggestion = null
                    }
                    val modifierCompanion = androidx.compose.ui.Modifier.Companion
                    val saving = flag
                    val empty = p1.l_2.a
                    // When a suggestion is left, a column shows a "Suggested" label, the evidence
                    // in curly quotes and a chip reading "This is" plus the suggested name.
                    if (suggestion != null) {
                        composer.c0(1496433916)
                        val gap = 4f
                        val column = p0.w_2.a(p0.k_2.g(gap), centered, composer, 6)
                        val keyHash = composer.T.hashCode()
                        val locals = composer.l()
                        val materialized = d2.a_2.c(modifierCompanion, composer)
                        val factory = d3.g_2.b
                        composer.g0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.q0()
                        }
                        p1.q_2.M(d3.g_2.f, column, composer)
                        p1.q_2.M(d3.g_2.e, locals, composer)
                        p1.q_2.A(composer, keyHash, d3.g_2.g)
                        p1.q_2.I(composer, d3.g_2.h)
                        p1.q_2.M(d3.g_2.d, materialized, composer)
                        Components.sectionLabel(54, 0, p0.f_2.H(modifierCompanion, 0.0f, 0.0f, 0.0f, gap, 7), "Suggested", composer)
                        val quote = "\u201c${suggestion.evidence}\u201d"
                        val quoteColor = Components.secondaryText(composer)
                        val quoteStyle = (composer.j(typography) as l1.q6_2).k
                        l1.f6_2.b(
                            quote, e3.j0_2.t(modifierCompanion, "echo.speaker-suggestion-evidence"), quoteColor, 0L,
                            null, null, 0L, null, 0L, 0, false, 0, 0, quoteStyle, composer, 48, 0, 131064
                        )
                        val chipText = "This is ${suggestion.name}"
                        val icon = AppIcons.speaker()
                        val chipModifier = e3.j0_2.t(modifierCompanion, "echo.speaker-suggestion")
                        // saving is part of the test because AcceptSuggestion captures it. Without
                        // it, a chip built while idle would keep acting on a false value after
                        // saving starts.
                        val acceptChanged = composer.g(saving) or composer.h(viewModel) or composer.h(note) or
                            composer.h(label) or composer.h(suggestion) or composer.f(dialogState)
                        var onAccept = composer.Q()
                        if (acceptChanged || onAccept === empty) {
                            onAccept = AcceptSuggestion(saving, viewModel, note, label, suggestion, dialogState)
                            composer.n0(onAccept)
                        }
                        Components.chip(chipText, null, icon, chipModifier, null, onAccept as () -> Unit, composer, 3072, 18)
                        // p(true) ends the suggestion column begun with g0, and p(false) ends the
                        // branch begun with c0, in that order.
                        composer.p(true)
                        composer.p(false)
                    } else {
                        composer.c0(-854635322)
                        composer.p(false)
                    }
                    // The main column holds the name field and its hint, and is closed by the
                    // p(true) after the hint.
                    val column = p0.w_2.a(p0.k_2.g(8f), centered, composer, 6)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = d2.a_2.c(modifierCompanion, composer)
                    val factory = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    // These setters and the factory are kept in locals because the saved-names
                    // column below runs the same sequence with them.
                    val setMeasurePolicy = d3.g_2.f
                    p1.q_2.M(setMeasurePolicy, column, composer)
                    val setLocals = d3.g_2.e
                    p1.q_2.M(setLocals, locals, composer)
                    val setKeyHash = d3.g_2.g
                    p1.q_2.A(composer, keyHash, setKeyHash)
                    val afterCreate = d3.g_2.h
                    p1.q_2.I(composer, afterCreate)
                    val setModifier = d3.g_2.d
                    p1.q_2.M(setModifier, materialized, composer)
                    // The field shows the current name state and is disabled while saving. Its
                    // change callback is rebuilt only when a different nameState object arrives.
                    val typed = nameState.getValue() as String
                    val enabled = !saving
                    val fieldModifier = e3.j0_2.t(modifierCompanion, "echo.speaker-name")
                    val stateChanged = composer.f(nameState)
                    var onNameChange = composer.Q()
                    if (stateChanged || onNameChange === empty) {
                        onNameChange = StateSetter(26, nameState)
                        composer.n0(onNameChange)
                    }
                    Fields.textField(typed, onNameChange as (Any?) -> Unit, "Name", fieldModifier, enabled, null, composer, 3456, 32)
                    val hintStyle = (composer.j(typography) as l1.q6_2).n
                    l1.f6_2.b(
                        "Updates the note and transcription. Names are saved to your account for next time.",
                        null, Components.secondaryText(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        hintStyle, composer, 6, 0, 131066
                    )
                    composer.p(true)
                    // Errors and saved names come from the UiState. The error shown is the errors
                    // entry under "echoSpeakerSave".
                    val errors = screen.errors
                    val savedNames = screen.savedNames
                    Components.errorText(errors["echoSpeakerSave"], null, composer, 0, 2)
                    val buttonText = if (saving) "Saving\u2026" else "Save"
                    // The save callback does not capture saving, so saving is left out of its
                    // change test. Instead, the enabled state is worked out fresh each time:
                    // saving, or a blank name such as "  ", disables the button.
                    val saveChanged = composer.h(viewModel) or composer.h(note) or composer.h(label) or
                        composer.f(nameState) or composer.f(dialogState)
                    var onSave = composer.Q()
                    if (saveChanged || onSave === empty) {
                        onSave = SaveSpeakerName(viewModel, note, label, nameState, dialogState, 8)
                        composer.n0(onSave)
                    }
                    Components.primaryButton(
                        0, 20, null, onSave as () -> Unit, buttonText, composer, null,
                        !saving && !(nameState.getValue() as String).isBlank()
                    )
                    val gap = 4f
                    val savedColumn = p0.w_2.a(p0.k_2.g(gap), centered, composer, 6)
                    val savedKeyHash = composer.T.hashCode()
                    val savedLocals = composer.l()
                    val savedModifier = d2.a_2.c(modifierCompanion, composer)
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(setMeasurePolicy, savedColumn, composer)
                    p1.q_2.M(setLocals, savedLocals, composer)
                    p1.q_2.A(composer, savedKeyHash, setKeyHash)
                    p1.q_2.I(composer, afterCreate)
                    p1.q_2.M(setModifier, savedModifier, composer)
                    Components.sectionLabel(54, 0, p0.f_2.H(modifierCompanion, 0.0f, 0.0f, 0.0f, gap, 7), "Saved names", composer)
                    // There are three cases. With no names while "echoSpeakerNames" is loading, a
                    // loading line is shown. With no names otherwise, a hint is shown that depends
                    // on the typed name. Any names become chips.
                    if (savedNames.isEmpty() && screen.loading.contains("echoSpeakerNames")) {
                        composer.c0(749776736)
                        l1.f6_2.b(
                            "Loading names\u2026", null, Components.secondaryText(composer), 0L, null, null, 0L, null, 0L,
                            0, false, 0, 0, (composer.j(typography) as l1.q6_2).l, composer, 6, 0, 131066
                        )
                        composer.p(false)
                    } else if (savedNames.isEmpty()) {
                        composer.c0(749781314)
                        l1.f6_2.b(
                            if ((nameState.getValue() as String).isBlank()) "Names you add will appear here."
                            else "No saved names match.",
                            null, Components.secondaryText(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            (composer.j(typography) as l1.q6_2).l, composer, 0, 0, 131066
                        )
                        composer.p(false)
                    } else {
                        composer.c0(1768581447)
                        // At most five saved names are offered as chips.
                        for (saved in savedNames.take(5)) {
                            val savedName = saved.name
                            val icon = AppIcons.speaker()
                            // Each chip's pick callback captures saving, the name state and its
                            // own saved entry, and is rebuilt when any of these changes.
                            val pickChanged = composer.g(saving) or composer.f(nameState) or composer.h(saved)
                            var onPick = composer.Q()
                            if (pickChanged || onPick === empty) {
                                onPick = PickSavedName(saving, saved, nameState, 2)
                                composer.n0(onPick)
                            }
                            Components.chip(savedName, null, icon, null, null, onPick as () -> Unit, composer, 0, 26)
                        }
                        composer.p(false)
                    }
                    // Closes the saved-names column.
                    composer.p(true)
                    // The reset button shows only when the speaker has a contact id, the same case
                    // that hides the suggestion. Like the name field, it is disabled while saving.
                    if (contactId != null) {
                        composer.c0(-853279382)
                        val buttonModifier = p0.g2_2.i(p0.g2_2.e(modifierCompanion, 1.0f), 48f, 0.0f, 2)
                        val resetChanged = composer.h(viewModel) or composer.h(note) or composer.h(label) or
                            composer.f(dialogState)
                        var onReset = composer.Q()
                        if (resetChanged || onReset === empty) {
                            onReset = ResetSpeaker(viewModel, note, label, dialogState)
                            composer.n0(onReset)
                        }
                        l1.x3.l(
                            onReset as () -> Unit, buttonModifier, enabled, null, null, null,
                            SpeakerDialogSingletons.resetLabel, composer, 805306416, 504
                        )
                        composer.p(false)
                    } else {
                        composer.c0(-853006458)
                        composer.p(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
