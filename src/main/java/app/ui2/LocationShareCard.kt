package app.ui2

/**
 * A full-width row holding the "Share my location" label and a switch. The switch shows checked
 * and enabled, and reports changes through onClick.
 */
class LocationShareCard(
    val checked: Boolean,
    val enabled: Boolean,
    val onClick: (Boolean) -> Unit,
) : Function3<p0.y_2, p1.p_2, Int, Unit> {
    override fun invoke(scope: p0.y_2, composer: p1.p_2, changed: Int) {
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val modifier = p0.g2_2.i(p0.g2_2.e(d2.o_2.a, 1.0f), 44f, 0.0f, 2)
            val centerVertically = d2.c_2.x
            val row = p0.z1_2.a(p0.k_2.a, centerVertically, composer, 48)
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
            p1.q_2.M(d3.g_2.f, row, composer)
            p1.q_2.M(d3.g_2.e, locals, composer)
            p1.q_2.A(composer, keyHash, d3.g_2.g)
            p1.q_2.I(composer, d3.g_2.h)
            p1.q_2.M(d3.g_2.d, materialized, composer)
            val labelStyle = (composer.j(l1.r6_2.a) as l1.q6_2).j
            val color = Components.primaryText(composer)
            // This guard rejects weights that are zero or below. It must stay in front of the
            // weighted label if the constant ever becomes variable.
            if (!(1.0f > 0.0)) {
                q0.a_2.a("invalid weight; must be greater than zero")
            }
            // With weight 1.0 and fill set, the label takes the remaining width, which pushes the
            // switch to the row's end.
            l1.f6_2.b(
                "Share my location", p0.h1_2(1.0f, true), color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                labelStyle, composer, 6, 0, 131064
            )
            LocationSwitch.show(checked, enabled, onClick, composer, 0)
            // Closes the row node opened by g0.
            composer.p(true)
        } else {
            composer.W()
        }
    }
}
