/*
 * Renders one of six settings bodies through a single class, with kind choosing the body: speaker
 * selection (0), a dock item (1), a language value row (2), a list of additional languages (3),
 * gadget details (4), and a links prompt (any other kind, set to 5 by its constructor). Each
 * secondary constructor fixes kind and packs its arguments into the same five untyped slots
 * (primary, form, handler, state, onAction), and b casts them back by kind. Slot meanings differ
 * per kind, so a constructor and its branch in b must change together, or the casts fail at
 * runtime. Event lambdas are built with the composer and rebuilt only when the inputs they capture
 * change.
 */
package app.ui2

import app.actions.DockClickLambda
import app.model2.Gadget
import app.data.LanguageToggleLambda
import app.data.Languages
import app.data.LinksDraft
import app.data.SpeakerChoice
import app.data.SpeakerSource
import app.form.FormController
import app.form.FormState
import app.status.CaptureState
import app.tags.TestTags
import app.tasks.SaveSpeakersLambda

/** Composable content bodies for several settings screens; [kind] selects which body runs. */
class EchoSettingsContent private constructor(
    val kind: Int,
    val saving: Boolean,
    val onAction: Any?,
    val primary: Any?,
    val form: Any?,
    val handler: Any?,
    val state: Any?,
) : dk.f_2 {

    /**
     * Kind 0 (speaker selection): sources goes to primary, controller to handler and choice to
     * state, so branch 0 reads the speaker list from primary and the current SpeakerChoice from
     * state.
     */
    constructor(
        sources: SpeakerSource,
        form: FormState,
        saving: Boolean,
        controller: FormController,
        choice: androidx.compose.runtime.MutableState,
        onAction: dk.a_2,
    ) : this(0, saving, onAction, sources, form, controller, choice)

    /**
     * Kind 5, handled by the else branch of b: savingState goes to primary and draft to state.
     * Branch 5 reads primary as a Boolean state for the button label, separate from the saving
     * flag.
     */
    constructor(
        form: FormState,
        draft: androidx.compose.runtime.MutableState,
        saving: Boolean,
        controller: FormController,
        onAction: dk.a_2,
        savingState: androidx.compose.runtime.MutableState,
    ) : this(5, saving, onAction, savingState, form, controller, draft)

    /**
     * Kind 4 (gadget details): gadget goes to primary, controller to handler and onResult to
     * state. Branch 4 wraps state in a CallbackLambda before passing it on.
     */
    constructor(
        controller: FormController,
        form: FormState,
        gadget: Gadget,
        saving: Boolean,
        onAction: dk.a_2,
        onResult: dk.c_2,
    ) : this(4, saving, onAction, gadget, form, controller, onResult)

    /**
     * Kind 2 (language row): activeSection goes to the onAction slot, labelOf to handler and
     * expanded to state. Branch 2 tests the onAction slot against "language" and calls handler to
     * label the language code.
     */
    constructor(
        language: String?,
        labelOf: dk.c_2,
        saving: Boolean,
        expanded: androidx.compose.runtime.MutableState,
        form: FormState,
        activeSection: androidx.compose.runtime.MutableState,
    ) : this(2, saving, activeSection, language, form, labelOf, expanded)

    /**
     * Kind 3 (additional languages): the selected codes go to the onAction slot and activeSection
     * goes to state. Branch 3 tests state against "also" to decide whether its saving indicator
     * and error show.
     */
    constructor(
        saving: Boolean,
        form: FormState,
        language: String?,
        selected: List<String>,
        controller: FormController,
        activeSection: androidx.compose.runtime.MutableState,
    ) : this(3, saving, selected, language, form, controller, activeSection)

    /**
     * Kind 1 (dock item): mode goes to primary, onSelect to form, captureState to handler and
     * onSecondary to state. Branch 1 uses the saving flag to choose between the location item and
     * the capture item.
     */
    constructor(
        saving: Boolean,
        mode: String,
        onSelect: dk.c_2,
        captureState: p1.r2_2,
        onAction: dk.a_2,
        onSecondary: dk.a_2,
    ) : this(1, saving, onAction, mode, onSelect, captureState, onSecondary)

    @Suppress("UNCHECKED_CAST")
    override fun b(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // receiver is read only by kinds 1 and 4, as the layout scope handed to their dock or
        // details content. Any kind outside 0 to 4 runs the else branch, so an unexpected kind
        // fails on the slot casts there rather than rendering nothing.
        when (kind) {
            0 -> {
                val sources = primary as SpeakerSource
                val form = form as FormState
                val onIdentify = handler as FormController
                val identityState = state as androidx.compose.runtime.MutableState
                val onAction = onAction as dk.a_2
                val composer = composerArg as androidx.compose.runtime.Composer
                // Worked mask check: changed = 16 gives 16 & 0x11 = 16, so the first argument to
                // shouldExecute is false. changed = 17 or 0 gives a value other than 16, so it is
                // true.
                val changed = changedArg as Int
                // Skips the body when the composer reports unchanged inputs.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Intro text in secondary colour, with a text style whose line-height argument
                    // is 24. Its content warns that labels may split one voice across several
                    // speakers, which is why the options below allow more than one selection.
                    l1.f6_2.b(
                        "Speaker labels can be wrong. Check the passages before choosing your voice. If your voice was split into more than one speaker, select each one.",
                        null,
                        Ui.secondaryText(composer),
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        o3.p0_2.a(
                            (composer.j(l1.r6_2.a) as l1.q6_2).j, 0L, 0L, null, null, 0L, null, nm.b_2.v(24),
                            null, null, 16646143,
                        ),
                        composer,
                        6,
                        0,
                        131066,
                    )
                    // The speaker option group starts here with key -735538727 and is closed by
                    // the composer.p(false) after the loop. Calls inside the loop must stay
                    // balanced, or the groups after it are misaligned.
                    composer.c0(-735538727)
                    val modifier = androidx.compose.ui.Modifier.Companion
                    val empty = p1.l_2.a
                    var index = 0
                    // One bordered option per entry from sources.speakers(), in list order.
                    // Duplicate names produce duplicate options that share the same confirmed
                    // state.
                    for (item in sources.speakers() as Iterable<*>) {
                        val speaker = item as String
                        // A speaker counts as confirmed only when the stored choice has status
                        // "confirmed" and its speakers contain this name. With status
                        // "unconfirmed", every option draws unconfirmed even if names were kept.
                        val confirmed = (identityState.value as SpeakerChoice).status == "confirmed" &&
                            (identityState.value as SpeakerChoice).speakers.contains(speaker)
                        val shape = x0.e_2.b(22f)
                        val containerColor = Ui.surface(composer)
                        val thinWidth = 1f
                        // Confirmed options get a 1.5 border in an accent-derived colour. The
                        // others get width 1 in the outline colour, and 1 also goes to the surface
                        // call as thinWidth.
                        val borderWidth: Float = if (confirmed) 1.5f else thinWidth
                        val borderColor: Long
                        if (confirmed) {
                            composer.c0(664062731)
                            // Each arm passes its own key to composer.c0, and both arms reach the
                            // single composer.p(false) below. A new arm must keep that pairing.
                            borderColor = k2.t.c(0.7f, Ui.accent(composer))
                        } else {
                            composer.c0(664063456)
                            borderColor = Ui.outline(composer)
                        }
                        composer.p(false)
                        val border = j0.p_2.a(borderWidth, borderColor)
                        val fillWidth = p0.g2_2.e(modifier, 1.0f)
                        val flagChanged = composer.g(confirmed)
                        var semantics = composer.Q()
                        // The semantics lambda is rebuilt only when confirmed differs from the
                        // last composition or the stored value is the p1.l_2.a sentinel. Otherwise
                        // the stored instance is reused.
                        if (flagChanged || semantics === empty) {
                            semantics = FlagSemanticsLambda(confirmed, 5)
                            composer.n0(semantics)
                        }
                        // Test tags use the zero-based loop index, so the third speaker is tagged
                        // "echo.speakers.option.2". Reordering the speaker list changes which tag
                        // a given speaker gets.
                        val optionModifier = e3.j0_2.t(
                            l3.q_2.b(fillWidth, false, semantics as dk.c_2),
                            "echo.speakers.option.$index",
                        )
                        // The click lambda captures confirmed, the speaker name and identityState.
                        // It is replaced when any of the three changes, so a stale lambda never
                        // toggles using an old confirmed value.
                        val clickChanged = composer.g(confirmed) or composer.f(identityState) or composer.f(speaker)
                        var onClick = composer.Q()
                        if (clickChanged || onClick === empty) {
                            onClick = SpeakerToggleLambda(confirmed, speaker, identityState, 1)
                            composer.n0(onClick)
                        }
                        // Every option is disabled while saving. Its inner content is
                        // SpeakerOptionContent, built from the source list, the confirmed flag and
                        // the name.
                        l1.o5_2.b(
                            onClick as dk.a_2,
                            optionModifier,
                            !saving,
                            shape,
                            containerColor,
                            0L,
                            thinWidth,
                            border,
                            null,
                            x1.i_2.c(-1224014299, SpeakerOptionContent(sources, confirmed, speaker), composer),
                            composer,
                            12582912,
                            608,
                        )
                        index++
                    }
                    composer.p(false)
                    // Opens a column for the two status rows. The same setup sequence (g0, then k
                    // or q0 depending on composer.S, then the five p1.q_2 calls) recurs for every
                    // column and row in this class, and this column is closed by the
                    // composer.p(true) after the status loop.
                    val columnPolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, composer, 0)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val locals = composer.l()
                    val columnModifier = d2.a_2.c(modifier, composer)
                    val factory = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, columnPolicy, composer)
                    p1.q_2.M(d3.g_2.e, locals, composer)
                    p1.q_2.A(composer, keyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, columnModifier, composer)
                    composer.c0(-936772644)
                    // Each triple is a label, the status value written on click and compared for
                    // selection, and the key used in the row's test tag. For example, "None of
                    // these is me" maps to status "not_present" and tag key "none".
                    val choices = qj.l_2.U(
                        pj.q_2("Not sure", "unconfirmed", "unknown"),
                        pj.q_2("None of these is me", "not_present", "none"),
                    )
                    for (item in choices as Iterable<*>) {
                        val option = item as pj.q_2
                        val optionLabel = option.a as String
                        val status = option.b as String
                        val tagKey = option.c as String
                        // Each row has a height argument of 48, and the same 12 value is reused
                        // for its corner shape, padding and child spacing.
                        val rowBase = p0.g2_2.i(p0.g2_2.e(modifier, 1.0f), 48f, 0.0f, 2)
                        val spacing = 12f
                        val clipped = h2.g_2.b(rowBase, x0.e_2.b(spacing))
                        val enabled = !saving
                        // The row click is disabled while saving. Its lambda is rebuilt when
                        // identityState or status changes and is built from the row's status and
                        // identityState.
                        val clickChanged = composer.f(identityState) or composer.f(status)
                        var onClick = composer.Q()
                        if (clickChanged || onClick === empty) {
                            onClick = StatusClickLambda(status, identityState, 0)
                            composer.n0(onClick)
                        }
                        val clickable = j0.p_2.l(clipped, enabled, null, null, onClick as dk.a_2, 14)
                        val semanticsChanged = composer.f(identityState) or composer.f(status)
                        var semantics = composer.Q()
                        if (semanticsChanged || semantics === empty) {
                            semantics = StatusSemanticsLambda(status, 1, identityState)
                            composer.n0(semantics)
                        }
                        // The row's test tag combines the "echo.speakers." prefix with the tag
                        // key, for example "unknown" for the "Not sure" row.
                        val rowModifier = TestTags.keyed(
                            "echo.speakers.",
                            tagKey,
                            p0.f_2.F(l3.q_2.b(clickable, false, semantics as dk.c_2), spacing, 0.0f, 2),
                        )
                        val rowPolicy = p0.z1_2.a(p0.k_2.g(spacing), d2.c_2.x, composer, 54)
                        val rowKeyHash = java.lang.Long.hashCode(composer.T)
                        val rowLocals = composer.l()
                        val materialized = d2.a_2.c(rowModifier, composer)
                        val rowFactory = d3.g_2.b
                        composer.g0()
                        if (composer.S) {
                            composer.k(rowFactory)
                        } else {
                            composer.q0()
                        }
                        p1.q_2.M(d3.g_2.f, rowPolicy, composer)
                        p1.q_2.M(d3.g_2.e, rowLocals, composer)
                        p1.q_2.A(composer, rowKeyHash, d3.g_2.g)
                        p1.q_2.I(composer, d3.g_2.h)
                        p1.q_2.M(d3.g_2.d, materialized, composer)
                        // The selected icon and accent colour show only when the stored status
                        // equals this row's status. Status "confirmed" therefore leaves both rows
                        // unselected.
                        val icon = if ((identityState.value as SpeakerChoice).status == status) {
                            AppIcons.selected.value as q2.f_2
                        } else {
                            AppIcons.unselected.value as q2.f_2
                        }
                        val iconModifier = p0.g2_2.m(modifier, 20f)
                        val iconColor: Long
                        if ((identityState.value as SpeakerChoice).status == status) {
                            composer.c0(1451085705)
                            iconColor = Ui.accent(composer)
                        } else {
                            composer.c0(1451086092)
                            iconColor = Ui.muted(composer)
                        }
                        composer.p(false)
                        l1.i1_2.b(icon, null, iconModifier, iconColor, composer, 432, 0)
                        val bodyStyle = (composer.j(l1.r6_2.a) as l1.q6_2).h
                        l1.f6_2.b(
                            optionLabel, null, Ui.text(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            bodyStyle, composer, 0, 0, 131066,
                        )
                        // Closes this row's layout node, matching the setup sequence opened for
                        // the row.
                        composer.p(true)
                    }
                    composer.p(false)
                    composer.p(true)
                    // Shows the form error stored under "speakers". When no error is stored under
                    // that key, the cast yields null.
                    Ui.ErrorText(
                        form.errors["speakers"] as String?,
                        null,
                        composer,
                        0,
                        2,
                    )
                    // The label follows the saving flag passed at construction, not any value read
                    // from state.
                    val label: String = if (saving) "Saving…" else "Save"
                    // The save lambda captures the controller, the sources, onAction and
                    // identityState. It is rebuilt when any of them changes, so saving always uses
                    // the current choice state.
                    val saveChanged = composer.h(onIdentify) or composer.h(sources) or
                        composer.f(identityState) or composer.f(onAction)
                    var onSave = composer.Q()
                    if (saveChanged || onSave === empty) {
                        val save = SaveSpeakersLambda(onIdentify, sources, onAction, identityState, 10)
                        composer.n0(save)
                        onSave = save
                    }
                    // The save button carries the tag "echo.speakers.save" and is disabled while
                    // saving, so a second save cannot start from this button.
                    Ui.PrimaryButton(
                        384,
                        16,
                        e3.j0_2.t(modifier, "echo.speakers.save"),
                        onSave as dk.a_2,
                        label,
                        composer,
                        null,
                        !saving,
                    )
                    // Footer text in secondary colour. Its content warns that changing the choice
                    // withdraws memories and Moments posts that relied on the previous one.
                    l1.f6_2.b(
                        "Only confirmed speech is eligible for personal memories and Moments. Changing your choice withdraws memories and Moments posts that relied on the previous choice. The full transcript remains in Rewind.",
                        null,
                        Ui.secondaryText(composer),
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.j(l1.r6_2.a) as l1.q6_2).n,
                        composer,
                        6,
                        0,
                        131066,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Slot mapping for kind 1: form holds the onSelect callback, handler holds the
                // capture state, onAction holds the constructor's onAction, and state holds
                // onSecondary.
                val mode = primary as String
                val position = form as dk.c_2
                val onLocationAction = handler as p1.r2_2
                val onContactsChange = onAction as dk.a_2
                val permissionRequester = state as dk.a_2
                val scope = receiver as p0.c2_2
                val composer = composerArg as androidx.compose.runtime.Composer
                var changed = changedArg as Int
                // When the two low bits of changed are zero, one bit for the scope is added: 4 or
                // 2, depending on composer.f(scope). Starting from changed = 0, the result is 4 or
                // 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.f(scope)) 4 else 2
                }
                var active = true
                // Mask 0x13 also covers the scope bits. For example, changed = 18 masks to 18 and
                // gives false, while changed = 20 gives true.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val empty = p1.l_2.a
                    // The saving flag acts here as a switch between two dock items, not as a
                    // disabled state: true renders the location item and false renders the capture
                    // item.
                    if (saving) {
                        composer.c0(1691119129)
                        // The location item is shown as selected only when mode is exactly
                        // "location". Any other mode string leaves it unselected.
                        val isLocation = mode == "location"
                        val positionChanged = composer.f(position)
                        var onClick = composer.Q()
                        if (positionChanged || onClick === empty) {
                            // The click lambda for the location item is built only from the
                            // onSelect callback and is rebuilt when that callback changes.
                            onClick = SelectionLambda(position, 24)
                            composer.n0(onClick)
                        }
                        DockItems.LocationItem(
                            scope,
                            isLocation,
                            onClick as dk.a_2,
                            composer,
                            changed and 0xe,
                        )
                        composer.p(false)
                    } else {
                        composer.c0(1691122971)
                        // active starts true and is set false only when the capture state is
                        // neither running nor pending. A pending capture therefore still shows as
                        // active.
                        if (!(onLocationAction.value as CaptureState).isRunning() &&
                            !(onLocationAction.value as CaptureState).isPending()
                        ) {
                            active = false
                        }
                        // Whether the capture item is enabled comes straight from the capture
                        // state, independent of active.
                        val enabled = (onLocationAction.value as CaptureState).isEnabled()
                        val clickChanged = composer.f(onLocationAction) or composer.f(onContactsChange) or
                            composer.f(permissionRequester)
                        var onClick = composer.Q()
                        if (clickChanged || onClick === empty) {
                            // The capture click lambda captures onAction, onSecondary and the
                            // capture state, and is rebuilt when any of them changes.
                            onClick = DockClickLambda(onContactsChange, permissionRequester, onLocationAction, 14)
                            composer.n0(onClick)
                        }
                        // Only the scope bits of changed (mask 0xe) go to the dock item.
                        DockItems.CaptureItem(
                            scope,
                            active,
                            enabled,
                            onClick as dk.a_2,
                            composer,
                            changed and 0xe,
                        )
                        composer.p(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // Slot mapping for kind 2: handler is the label function, state is the expand
                // toggle target, and the onAction slot holds the active section state.
                val language = primary as String?
                val firstPrefLanguage = handler as dk.c_2
                val languageRegionExpanded = state as androidx.compose.runtime.MutableState
                val form = form as FormState
                val onExpandedChange = onAction as androidx.compose.runtime.MutableState
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // For example, language "fr" shows whatever the label function returns for
                    // "fr". A null language, or a null label, shows "Not set".
                    val languageLabel: String =
                        language?.let { firstPrefLanguage.invoke(it) as String? } ?: "Not set"
                    val expandedChanged = composer.f(languageRegionExpanded)
                    var onClick = composer.Q()
                    if (expandedChanged || onClick === p1.l_2.a) {
                        // The row click lambda is built only from the expand state held in the
                        // state slot, and is rebuilt when that state object changes.
                        onClick = ExpandLambda(3, languageRegionExpanded)
                        composer.n0(onClick)
                    }
                    // The language row carries the tag "languageRegion.language" and is disabled
                    // while saving.
                    FormRows.ValueRow(
                        "Language",
                        languageLabel,
                        "languageRegion.language",
                        !saving,
                        false,
                        onClick as dk.a_2,
                        composer,
                        390,
                        16,
                    )
                    // The indicator shows only when saving and the active section is "language".
                    // Saving in another section leaves this row quiet.
                    Ui.SavingIndicator(
                        saving && (onExpandedChange.value as String?) == "language",
                        composer,
                        0,
                    )
                    // The profile error shows only while the active section is "language", so an
                    // error from another section does not appear on this row.
                    if ((onExpandedChange.value as String?) == "language") {
                        composer.c0(-1555937673)
                        Ui.ErrorText(
                            form.errors["profile"] as String?,
                            null,
                            composer,
                            0,
                            2,
                        )
                    } else {
                        composer.c0(-989393009)
                    }
                    composer.p(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                // Slot mapping for kind 3: the onAction slot holds the selected codes and state
                // holds the active section state.
                val form = form as FormState
                val language = primary as String?
                val firstPrefLanguage = onAction as List<String>
                val onToggleLanguage = handler as FormController
                val regionExpanded = state as androidx.compose.runtime.MutableState
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    composer.c0(1407526677)
                    // Every language except the primary one.
                    val others = ArrayList<Any?>()
                    // A pair is dropped only when its code equals language. When language is null,
                    // only entries whose code is also null are dropped.
                    for (entry in Languages.all as Iterable<*>) {
                        if ((entry as pj.k_2).a != language) {
                            others.add(entry)
                        }
                    }
                    var index = 0
                    for (entry in others) {
                        val pair = entry as pj.k_2
                        val code = pair.a as String
                        val label = pair.b as String
                        val checked = firstPrefLanguage.contains(code)
                        // Worked case: with selected ["fr","de"], size is 2, so unchecked rows are
                        // disabled and only the checked ones can be cleared. With one selected
                        // code, every row is enabled. A null language or the saving flag disables
                        // all rows.
                        val enabled = !saving && language != null && (checked || firstPrefLanguage.size < 2)
                        // A divider goes before every row except the first. An empty list renders
                        // nothing, not even a divider.
                        if (index > 0) {
                            composer.c0(721566298)
                            Controls.Divider(0, composer)
                        } else {
                            composer.c0(893731253)
                        }
                        composer.p(false)
                        val modifier = androidx.compose.ui.Modifier.Companion
                        val rowBase = p0.g2_2.i(p0.g2_2.e(modifier, 1.0f), 48f, 0.0f, 2)
                        val role = l3.k_2(1)
                        // The toggle lambda captures the controller, the primary language, the
                        // selected list, the row code and the section state. It is rebuilt when
                        // any of the compared inputs changes.
                        val toggleChanged = composer.h(onToggleLanguage) or composer.f(language) or
                            composer.h(firstPrefLanguage) or composer.f(code)
                        var onToggle = composer.Q()
                        if (toggleChanged || onToggle === p1.l_2.a) {
                            val toggle = LanguageToggleLambda(
                                onToggleLanguage, language, firstPrefLanguage, code, regionExpanded, 5,
                            )
                            composer.n0(toggle)
                            onToggle = toggle
                        }
                        // The test tag is keyed with the "languageRegion.also." prefix and the
                        // language code.
                        val rowModifier = TestTags.keyed(
                            "languageRegion.also.",
                            code,
                            w0.c_2.d(rowBase, checked, enabled, role, onToggle as dk.c_2, 8),
                        )
                        val rowPolicy = p0.z1_2.a(p0.k_2.a, d2.c_2.x, composer, 48)
                        val keyHash = java.lang.Long.hashCode(composer.T)
                        val locals = composer.l()
                        val materialized = d2.a_2.c(rowModifier, composer)
                        val factory = d3.g_2.b
                        composer.g0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.q0()
                        }
                        p1.q_2.M(d3.g_2.f, rowPolicy, composer)
                        p1.q_2.M(d3.g_2.e, locals, composer)
                        p1.q_2.A(composer, keyHash, d3.g_2.g)
                        p1.q_2.I(composer, d3.g_2.h)
                        p1.q_2.M(d3.g_2.d, materialized, composer)
                        val labelStyle = o3.p0_2.a(
                            (composer.j(l1.r6_2.a) as l1.q6_2).j, 0L, 0L, null, null, 0L, null,
                            nm.b_2.v(22), null, null, 16646143,
                        )
                        val labelColor: Long
                        // Disabled rows take the secondary text colour, so the size limit is
                        // visible as well as enforced by the enabled flag.
                        if (enabled) {
                            composer.c0(-992046068)
                            labelColor = Ui.text(composer)
                        } else {
                            composer.c0(-992045778)
                            labelColor = Ui.secondaryText(composer)
                        }
                        composer.p(false)
                        if (!(1.0f > 0.0)) {
                            q0.a_2.a("invalid weight; must be greater than zero")
                        }
                        l1.f6_2.b(
                            label, p0.h1_2(1.0f, true), labelColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            labelStyle, composer, 0, 0, 131064,
                        )
                        // The check icon draws only for codes in the selected list.
                        if (checked) {
                            composer.c0(-992043415)
                            l1.i1_2.b(AppIcons.check(), null, p0.g2_2.m(modifier, 18f), Ui.accent(composer), composer, 432, 0)
                        } else {
                            composer.c0(-688513287)
                        }
                        composer.p(false)
                        composer.p(true)
                        index++
                    }
                    composer.p(false)
                    // The indicator and the profile error below appear only when the section state
                    // equals "also". The language row uses "language", so each section shows only
                    // its own status.
                    Ui.SavingIndicator(
                        saving && (regionExpanded.value as String?) == "also",
                        composer,
                        0,
                    )
                    if ((regionExpanded.value as String?) == "also") {
                        composer.c0(1407557582)
                        Ui.ErrorText(
                            form.errors["profile"] as String?,
                            null,
                            composer,
                            0,
                            2,
                        )
                    } else {
                        composer.c0(684646680)
                    }
                    composer.p(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                // Slot mapping for kind 4: handler is the controller, primary is the gadget and
                // state is the result callback.
                val time = handler as FormController
                val form = form as FormState
                val kind = primary as Gadget
                val onAction = onAction as dk.a_2
                val result = state as dk.c_2
                val scope = receiver as p0.y_2
                val composer = composerArg as androidx.compose.runtime.Composer
                var changed = changedArg as Int
                // Same scope-bit fill as kind 1. Only the masked scope bits (0xe) are forwarded to
                // the details content.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.f(scope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val resultChanged = composer.f(result)
                    var onResult = composer.Q()
                    if (resultChanged || onResult === p1.l_2.a) {
                        // The result callback is wrapped in a CallbackLambda, which is rebuilt
                        // when the callback changes. The wrapper is what the details content
                        // receives as its action.
                        onResult = CallbackLambda(result, 5)
                        composer.n0(onResult)
                    }
                    GadgetDetails.Content(
                        scope,
                        time,
                        form,
                        kind,
                        saving,
                        onAction,
                        onResult as dk.a_2,
                        composer,
                        changed and 0xe,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Links prompt, reached for kind 5 and any other kind not handled above. state
                // holds the LinksDraft and primary holds a separate Boolean saving state.
                val form = form as FormState
                val state = state as androidx.compose.runtime.MutableState
                val onChange = handler as FormController
                val onSave = onAction as dk.a_2
                val isSaving = primary as androidx.compose.runtime.MutableState
                val composer = composerArg as androidx.compose.runtime.Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val modifier = androidx.compose.ui.Modifier.Companion
                    val sheetModifier = p0.f_2.H(
                        p0.f_2.F(
                            p0.f_2.u(j0.p_2.t(p0.g2_2.e(modifier, 1.0f), j0.p_2.s(composer), false, true)),
                            22f,
                            0.0f,
                            2,
                        ),
                        0.0f,
                        0.0f,
                        0.0f,
                        28f,
                        7,
                    )
                    val columnPolicy = p0.w_2.a(p0.k_2.g(16f), d2.c_2.B, composer, 6)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val locals = composer.l()
                    val columnModifier = d2.a_2.c(sheetModifier, composer)
                    val factory = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, columnPolicy, composer)
                    p1.q_2.M(d3.g_2.e, locals, composer)
                    p1.q_2.A(composer, keyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, columnModifier, composer)
                    // A logo of size 56 followed by the header heads the column.
                    AppLogo.Logo(56f, composer, 6)
                    Ui.Header(
                        "Help me get to know you.",
                        null,
                        "Share a public profile or two. Kelto will look you up and tailor its suggestions to what you do. Only public pages are read.",
                        null,
                        composer,
                        6,
                        10,
                    )
                    // The fields render the current draft and report edits through a
                    // StateUpdateLambda built over the draft state. Inputs are disabled while the
                    // saving flag is set.
                    val draft = state.value as LinksDraft
                    val stateChanged = composer.f(state)
                    var onDraftChange = composer.Q()
                    val empty = p1.l_2.a
                    if (stateChanged || onDraftChange === empty) {
                        onDraftChange = StateUpdateLambda(24, state)
                        composer.n0(onDraftChange)
                    }
                    LinksForm.Fields(
                        draft,
                        onDraftChange as dk.c_2,
                        null,
                        !saving,
                        composer,
                        0,
                    )
                    // This uses the same "profile" error key as kinds 2 and 3.
                    Ui.ErrorText(
                        form.errors["profile"] as String?,
                        null,
                        composer,
                        0,
                        2,
                    )
                    // The label follows the Boolean state in primary, while the button's enabled
                    // flag follows the saving field. The two can disagree.
                    val label: String = if (isSaving.value as Boolean) "Saving…" else "Save"
                    val saveChanged = composer.h(onChange) or composer.f(state) or composer.f(onSave)
                    var saveClick = composer.Q()
                    if (saveChanged || saveClick === empty) {
                        saveClick = SaveLinksLambda(onChange, isSaving, state, onSave)
                        composer.n0(saveClick)
                    }
                    // Save is enabled only when the draft is not incomplete and the saving field
                    // is false. The button carries the tag "links.prompt.save".
                    Ui.PrimaryButton(
                        384,
                        16,
                        e3.j0_2.t(modifier, "links.prompt.save"),
                        saveClick as dk.a_2,
                        label,
                        composer,
                        null,
                        !(state.value as LinksDraft).isIncomplete() && !saving,
                    )
                    // The skip lambda captures only the controller and onAction, so it is rebuilt
                    // when either changes and never reads the draft.
                    val skipChanged = composer.h(onChange) or composer.f(onSave)
                    var skipClick = composer.Q()
                    if (skipChanged || skipClick === empty) {
                        skipClick = SkipLinksLambda(onChange, onSave)
                        composer.n0(skipClick)
                    }
                    // "Not now" carries the tag "links.prompt.skip" and is disabled only by the
                    // Boolean state in primary, not by the saving field.
                    Controls.TextButton(
                        "Not now",
                        skipClick as dk.a_2,
                        e3.j0_2.t(modifier, "links.prompt.skip"),
                        !(isSaving.value as Boolean),
                        0L,
                        false,
                        composer,
                        390,
                        48,
                    )
                    // Closes the column opened by the setup sequence above.
                    composer.p(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
