package app.ui2

import app.model2.StringUtils
import app.core.AppState
import data.AppViewModel
import input.TextChangeHandler

/**
 * Content for the custom instructions section. With null text it shows either an "unavailable"
 * notice or a padded placeholder; otherwise it shows the editor with a counter, Save, Clear and a
 * "Saved" marker.
 */
class CustomInstructionsSection(
    val text: String?,
    val isSaving: Boolean,
    val state: AppState,
    val draft: p1.t0_2<Any?>,
    val canSave: p1.t0_2<Any?>,
    val isSaved: p1.t0_2<Any?>,
    val viewModel: AppViewModel,
    val instructions: String,
    val isValid: Boolean,
) : dk.f_2<Any?, Any?, Any?, Any?> {
    override fun b(
        it: Any?,
        composer: Any?,
        i: Any?
    ): Any? {
        val composer = composer as p1.p_2
        val changed = i as Int
        // Skips the whole section when nothing changed since the last composition.
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            FormComponents.formText(
                6,
                2,
                null,
                "Tell your agent how you like responses to be written. These preferences sync across your devices and apply to new replies, Moments and Rewind summaries.",
                composer
            )
            FormComponents.formSpacer(0, composer)
            val modifier = d2.o_2.a
            if (text == null) {
                composer.c0(-685961701)
                // Loaded, not saving and still null counts as unsupported. While loading or
                // saving, the placeholder box below is laid out instead.
                if (!isSaving && state.isLoaded) {
                    composer.c0(-160669187)
                    FormComponents.formText(6, 2, null, "Custom instructions are not available on this server yet.", composer)
                    // Each branch opens its own group key and closes it on the same branch, so
                    // groups stay balanced whichever path runs.
                    composer.p(false)
                } else {
                    composer.c0(-160673769)
                    val m = p0.f_2.F(modifier, 0.0F, 12f, 1)
                    val measurePolicy = p0.q_2.d(d2.c_2.a, false)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = d2.a_2.c(m, composer)
                    val nodeFactory = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, localMap, composer)
                    p1.q_2.A(composer, keyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    l1.t3_2.a(p0.g2_2.m(modifier, 20f), ThemeColors.primaryColor(composer), 2f, 0L, 0, 0.0F, composer, 390, 56)
                    composer.p(true)
                    composer.p(false)
                }
                composer.p(false)
            } else {
                composer.c0(-685670518)
                composer.p(false)
                val typographyLocal = l1.r6_2.a
                val bodyStyle = (composer.j(typographyLocal) as l1.q6_2).j
                val lineHeight = nm.b_2.v(22)
                val textStyle = o3.p0_2.a(
                    bodyStyle, ThemeColors.textColor(composer), 0L, null, null, 0L, null, lineHeight, null, null,
                    16646142
                )
                // The field shows and edits draft, while instructions is the value used for the
                // counter and passed to the Save action.
                val value = draft.value as String
                val statesChanged = composer.f(draft) or composer.f(canSave) or composer.f(isSaved)
                var onValueChange = composer.Q()
                val emptyValue = p1.l_2.a
                // A new change handler is built only when draft, canSave or isSaved changed, or
                // when the slot still holds the empty marker. Otherwise the earlier one is reused.
                if (statesChanged || onValueChange == emptyValue) {
                    onValueChange = TextChangeHandler(draft, canSave, isSaved, 18)
                    composer.n0(onValueChange)
                }
                val fieldHeight = p0.g2_2.i(p0.g2_2.e(modifier, 1.0F), 160f, 0.0F, 2)
                val padding = 12f
                val fieldModifier = p0.f_2.F(fieldHeight, 0.0F, padding, 1)
                var semantics = composer.Q()
                // Semantics carry no keys, so they are built once and reused on every later pass.
                if (semantics == emptyValue) {
                    semantics = TextFieldSemantics(0)
                    composer.n0(semantics)
                }
                // Editing is turned off while a save is in progress.
                @Suppress("UNCHECKED_CAST")
                y0.i_2.a(
                    value,
                    onValueChange as dk.c_2<Any?, Any?>,
                    e3.j0_2.t(l3.q_2.b(fieldModifier, false, semantics as dk.c_2<Any?, Any?>), "custom-instructions.text"),
                    !isSaving,
                    textStyle,
                    null,
                    null,
                    false,
                    0,
                    0,
                    null,
                    null,
                    null,
                    k2.p0_2(ThemeColors.primaryColor(composer)),
                    x1.i_2.c(-281758571, TextFieldDecoration(6, textStyle, draft), composer),
                    composer,
                    0,
                    196608,
                    16336
                )
                FormComponents.formSpacer(0, composer)
                val columnModifier = p0.f_2.F(modifier, 0.0F, padding, 1)
                val row = p0.w_2.a(p0.k_2.g(4f), d2.c_2.B, composer, 6)
                val keyHash = composer.T.hashCode()
                val localMap = composer.l()
                val materialized = d2.a_2.c(columnModifier, composer)
                val nodeFactory = d3.g_2.b
                composer.g0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.q0()
                }
                p1.q_2.M(d3.g_2.f, row, composer)
                p1.q_2.M(d3.g_2.e, localMap, composer)
                p1.q_2.A(composer, keyHash, d3.g_2.g)
                p1.q_2.I(composer, d3.g_2.h)
                p1.q_2.M(d3.g_2.d, materialized, composer)
                l1.f6_2.b(
                    StringUtils.concat(instructions.length, " / 4,000 characters"),
                    null,
                    ThemeColors.secondaryTextColor(composer),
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
                    (composer.j(typographyLocal) as l1.q6_2).n,
                    composer,
                    0,
                    0,
                    131066
                )
                // The message states the rule, but the check itself arrives as isValid. The empty
                // group in the else branch keeps both branches closed by the shared call after
                // them.
                if (!isValid) {
                    composer.c0(985307149)
                    l1.f6_2.b(
                        "Use at most 4,000 characters and remove null characters.",
                        null,
                        ThemeColors.errorColor(composer),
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
                        (composer.j(typographyLocal) as l1.q6_2).n,
                        composer,
                        6,
                        0,
                        131066
                    )
                } else {
                    composer.c0(479872596)
                }
                composer.p(false)
                l1.f6_2.b(
                    "Your current request takes priority. Changes apply when the next reply starts. Clear the text and save to use the default style.",
                    null,
                    ThemeColors.secondaryTextColor(composer),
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
                    (composer.j(typographyLocal) as l1.q6_2).n,
                    composer,
                    6,
                    0,
                    131066
                )
                composer.p(true)
                FormComponents.formSpacer(0, composer)
                val saveLabel = if (isSaving) "Saving…" else "Save"
                // The Save action also captures viewModel and instructions, so a change to either
                // rebuilds it. viewModel goes through h rather than f.
                val saveChanged = composer.h(viewModel) or composer.f(instructions) or composer.f(draft) or
                    composer.f(canSave) or composer.f(isSaved)
                var onSave = composer.Q()
                if (saveChanged || onSave == emptyValue) {
                    onSave = SaveClickAction(viewModel, instructions, draft, canSave, isSaved, 2)
                    composer.n0(onSave)
                }
                // Save is enabled only when no save is running, the input is valid and canSave
                // holds true.
                @Suppress("UNCHECKED_CAST")
                FormComponents.formButton(
                    saveLabel,
                    onSave as dk.a_2<Any?>,
                    e3.j0_2.t(modifier, "custom-instructions.save"),
                    !isSaving && isValid && canSave.value as Boolean,
                    0L,
                    false,
                    0,
                    composer,
                    384,
                    112
                )
                FormComponents.formSpacer(0, composer)
                val clearChanged = composer.f(draft) or composer.f(canSave) or composer.f(isSaved)
                var onClear = composer.Q()
                if (clearChanged || onClear == emptyValue) {
                    onClear = ClearClickAction(draft, canSave, isSaved, 0)
                    composer.n0(onClear)
                }
                // Clear is enabled only when not saving and the draft has at least one character,
                // since an empty draft leaves nothing to clear.
                @Suppress("UNCHECKED_CAST")
                FormComponents.formButton(
                    "Clear",
                    onClear as dk.a_2<Any?>,
                    null,
                    !isSaving && (draft.value as String).length > 0,
                    0L,
                    false,
                    0,
                    composer,
                    6,
                    116
                )
                // The "Saved" marker appears only while isSaved holds true and disappears as soon
                // as it turns false.
                if (isSaved.value as Boolean) {
                    composer.c0(-684019241)
                    FormComponents.formSpacer(0, composer)
                    FormComponents.formText(54, 0, e3.j0_2.t(modifier, "custom-instructions.saved"), "Saved", composer)
                } else {
                    composer.c0(-683939478)
                }
                composer.p(false)
            }
        } else {
            composer.W()
        }
        return pj.b0_2.a
    }

}
