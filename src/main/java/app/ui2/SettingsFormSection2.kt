/*
 * Builds one of two Compose settings sections from the same captured states: the selected value, a
 * pending value that is non-null while a change is under way, an error message and the view model.
 * Each section remembers its selection handler in the composer and rebuilds it only when one of
 * the inputs it reads reports a change. Both branches finish with the error text under a divider
 * when one is set. Every c0 call is matched by a p(false) before its branch ends, and the numeric
 * keys passed to c0 differ between branches.
 */
package app.ui2

import ai.impo.android.R
import app.lambdas.SettingChangeLambda
import app.model.VoiceInputProviders
import app.util.TestTags
import app.core.MainViewModel

/**
 * Content of a settings form section: kind 0 shows the rewind audio picker,
 * any other kind the voice input provider list.
 */
class SettingsFormSection2(
    @JvmField val selectedValue: String?,
    @JvmField val pendingState: p1.t0_2<String?>,
    @JvmField val errorState: p1.t0_2<String?>,
    @JvmField val viewModel: MainViewModel,
    @JvmField val kind: Int,
) : dk.f_2 {

    /**
     * o1, o2 and o4 are cast the same way in both branches; any other type throws
     * ClassCastException. The body runs only when T returns true. T gets o4's low bit and whether
     * o4's 0x11 bits differ from 16: o4 = 16 passes false, o4 = 17 passes true. Otherwise only W
     * is called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun b(o1: Any?, o2: Any?, o4: Any?): Any? {
        when (kind) {
            0 -> {
                val columnScope = o1 as p0.y_2
                val composer = o2 as p1.p_2
                val changed = o4 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val pending = pendingState
                    val value = pending.value
                    // idle is true exactly when nothing is pending.
                    val idle = pending.value == null
                    val selected = selectedValue
                    // Infix or evaluates every f and h call, even after one has returned true. The
                    // handler is rebuilt when any of them reports true or the remembered value is
                    // p1.l_2.a; otherwise the remembered handler is reused.
                    val changed1 = composer.f(selected) or composer.f(pending)
                    val error = errorState
                    val changed2 = changed1 or composer.f(error)
                    val model = viewModel
                    val changed3 = changed2 or composer.h(model)
                    var onSelect = composer.Q()
                    if (changed3 || onSelect === p1.l_2.a) {
                        val created = SettingChangeLambda(selected, model, pending, error, 16)
                        composer.n0(created)
                        onSelect = created
                    }
                    ChoicePicker(selected, value, idle, "settings.rewindAudio", onSelect as (String) -> Unit, composer, 3072)
                    val errorText = error.value
                    // With no error, an empty pair is emitted under one key. With an error, a
                    // divider and the tagged error text are emitted under a neighbouring key, and
                    // both paths end with p(false).
                    if (errorText == null) {
                        composer.c0(1588735562)
                        composer.p(false)
                    } else {
                        composer.c0(1588735563)
                        FormDivider(0, composer)
                        val errorColor = (composer.j(LocalAppColors) as AppColors).error
                        val errorStyle = (composer.j(l1.r6_2.a) as l1.q6_2).n
                        l1.f6_2.b(
                            errorText,
                            e3.j0_2.t(
                                p0.f_2.F(p0.g2_2.e(d2.o_2.a, 1.0f), 0.0f, 12f, 1),
                                "settings.rewindAudio.error"
                            ),
                            errorColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, errorStyle,
                            composer, 48, 0, 131064
                        )
                        composer.p(false)
                    }
                } else {
                    composer.W()
                }
                return Unit
            }
            else -> {
                val columnScope = o1 as p0.y_2
                val composer = o2 as p1.p_2
                val changed = o4 as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    composer.c0(2070983861)
                    val modifier = d2.o_2.a
                    val error = errorState
                    // A divider comes before every provider except the first, so n providers get n
                    // − 1 dividers.
                    VoiceInputProviders.ids.forEachIndexed { index, provider ->
                        if (index > 0) {
                            composer.c0(-867569413)
                            FormDivider(0, composer)
                        } else {
                            composer.c0(-1124835532)
                        }
                        composer.p(false)
                        val selected = selectedValue
                        // A null selectedValue matches no provider and also disables every row.
                        val isSelected = provider == selected
                        val rowModifier = p0.g2_2.i(p0.g2_2.e(modifier, 1.0f), 52f, 0.0f, 2)
                        val pending = pendingState
                        // Rows accept clicks only while nothing is pending and a value is
                        // selected.
                        val enabled = pending.value == null && selected != null
                        val role = l3.k_2(3)
                        val changed1 = composer.g(isSelected) or composer.f(pending) or
                            composer.f(provider) or composer.f(error)
                        val model = viewModel
                        val changed2 = changed1 or composer.h(model)
                        val remembered = composer.Q()
                        val onClick: Any?
                        val pendingValue: p1.r2_2<String?>
                        // The handler is reused only when none of isSelected, pending, provider,
                        // error or model reported a change and the slot does not hold p1.l_2.a.
                        // pendingValue is the same pending state on both paths.
                        if (!changed2 && remembered !== p1.l_2.a) {
                            onClick = remembered
                            pendingValue = pending
                        } else {
                            onClick = SelectChoiceAction(isSelected, provider, model, pending, error)
                            pendingValue = pending
                            composer.n0(onClick)
                        }
                        val taggedModifier = TestTags.tagged(
                            "settings.voiceInput.",
                            provider,
                            w0.c_2.b(rowModifier, isSelected, enabled, role, onClick as () -> Unit, 8)
                        )
                        val alignment = d2.c_2.x
                        val measurePolicy = p0.z1_2.a(p0.k_2.g(12f), alignment, composer, 54)
                        val keyHash = composer.T.hashCode()
                        val locals = composer.l()
                        val materialized = d2.a_2.c(taggedModifier, composer)
                        val factory = d3.g_2.b
                        composer.g0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.q0()
                        }
                        p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                        p1.q_2.M(d3.g_2.e, locals, composer)
                        p1.q_2.A(composer, keyHash, d3.g_2.g)
                        p1.q_2.I(composer, d3.g_2.h)
                        p1.q_2.M(d3.g_2.d, materialized, composer)
                        // Only the one fixed id gets the first string resource; every other id in
                        // VoiceInputProviders.ids shows the second label.
                        val label = nf.b2_2.S(
                            if (provider == "doubao") R.string.speech_input_doubao
                            else R.string.speech_input_gemini,
                            composer
                        )
                        val labelStyle = o3.p0_2.a(
                            (composer.j(l1.r6_2.a) as l1.q6_2).j, 0L, 0L, null, null, 0L, null,
                            nm.b_2.v(22), null, null, 16646143
                        )
                        val labelColor = textColor(composer)
                        if (!(1.0f > 0.0)) {
                            q0.a_2.a("invalid weight; must be greater than zero")
                        }
                        l1.f6_2.b(
                            label, p0.h1_2(1.0f, true), labelColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            labelStyle, composer, 0, 0, 131064
                        )
                        // The pending check comes first, so a row that is both pending and
                        // selected shows the progress indicator rather than the selected icon. A
                        // row that is neither gets an empty group.
                        if (provider == pendingValue.value) {
                            // Provider switch in progress
                            composer.c0(-940030491)
                            l1.t3_2.a(p0.g2_2.m(modifier, 16f), accentColor(composer), 2f, 0L, 0, 0.0f, composer, 390, 56)
                            composer.p(false)
                        } else if (isSelected) {
                            composer.c0(-940026798)
                            l1.i1_2.b(selectedIcon(), null, p0.g2_2.m(modifier, 18f), accentColor(composer), composer, 432, 0)
                            composer.p(false)
                        } else {
                            composer.c0(924019696)
                            composer.p(false)
                        }
                        // Unlike the other closing calls, this p(true) follows the g0 call made
                        // for the row.
                        composer.p(true)
                    }
                    // Pairs with the c0 call made before the loop.
                    composer.p(false)
                    // The error text is shown once, after the whole list, not for each row.
                    val errorText = error.value
                    if (errorText == null) {
                        composer.c0(-222987027)
                        composer.p(false)
                    } else {
                        composer.c0(-222987026)
                        FormDivider(0, composer)
                        val errorColor = (composer.j(LocalAppColors) as AppColors).error
                        val errorStyle = (composer.j(l1.r6_2.a) as l1.q6_2).n
                        l1.f6_2.b(
                            errorText,
                            e3.j0_2.t(p0.f_2.F(p0.g2_2.e(modifier, 1.0f), 0.0f, 12f, 1), "settings.voiceInput.error"),
                            errorColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, errorStyle, composer, 48, 0, 131064
                        )
                        composer.p(false)
                    }
                } else {
                    composer.W()
                }
                return Unit
            }
        }
    }
}
