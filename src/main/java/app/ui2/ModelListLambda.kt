/*
 * Supplies two content lambdas chosen by kind. Kind 0 draws the empty-list message with a control
 * wired to MainViewModel.refreshModels. Any other kind draws one model row for the String item
 * through HelperUtils.modelItem. Both branches call p.W() instead of drawing when the p.T check
 * fails, and both return pj.b0_2.a.
 */
package app.ui2

import app.core.MainViewModel

/** ModelList Composable Lambda. */
class ModelListLambda(
    val kind: Int,
    val viewModel: MainViewModel,
) : dk.f_2 {

    override fun b(item: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        when (kind) {
            0 -> {
                val p = composerArg as p1.p_2
                val intValue = flagsArg as Int
                // p.T receives bit 0 of the flags and whether the bits under mask 0x11 differ from
                // 16; for example, flags 16 give (0, false) and flags 17 give (1, true).
                if (p.T(intValue and 1, intValue and 0x11 != 16)) {
                    val columnPolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, p, 0)
                    val hashCode = java.lang.Long.hashCode(p.T)
                    val locals = p.l()
                    val materialized = d2.a_2.c(d2.o_2.a, p)
                    val nodeFactory = d3.g_2.b
                    p.g0()
                    if (p.S) p.k(nodeFactory) else p.q0()
                    p1.q_2.M(d3.g_2.f, columnPolicy, p)
                    p1.q_2.M(d3.g_2.e, locals, p)
                    p1.q_2.A(p, hashCode, d3.g_2.g)
                    p1.q_2.I(p, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, materialized, p)
                    val tint = AppPalette.mutedColor(p)
                    l1.f6_2.b("No Power models are available. Try again.", null, tint, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, p, 6, 0, 262138)
                    val model = viewModel
                    val changed = p.h(model)
                    var refresh = p.Q()
                    // A new ViewModelFunctionRef is built and handed to p.n0 only when p.h(model)
                    // reports true or p.Q() returns p1.l_2.a; otherwise the object p.Q() returned
                    // is passed on unchanged.
                    if (changed || refresh === p1.l_2.a) {
                        val reference = ViewModelFunctionRef(0, model, MainViewModel::class.java, "refreshModels", "refreshModels()V", 0, 0)
                        p.n0(reference)
                        refresh = reference
                    }
                    l1.x3.l(refresh as dk.a_2, null, false, null, null, null, ChatTypography.refreshButtonContent, p, 805306368, 510)
                    p.p(true)
                } else {
                    p.W()
                }
            }

            else -> {
                val str = item as String
                val p = composerArg as p1.p_2
                var intValue = flagsArg as Int
                // When both bits of mask 6 are clear, p.f(str) fills them in: 4 if it returns
                // true, otherwise 2; for example, flags 1 become 5 or 3.
                if (intValue and 6 == 0) {
                    intValue = intValue or if (p.f(str)) 4 else 2
                }
                if (p.T(intValue and 1, intValue and 0x13 != 18)) {
                    // The flags are shifted left by 3 and masked with 0x70, which moves bits 1 to
                    // 3 into bits 4 to 6; for example, 4 becomes 32.
                    HelperUtils.modelItem(viewModel.modelState, str, p, intValue shl 3 and 0x70)
                } else {
                    p.W()
                }
            }
        }
        return pj.b0_2.a
    }
}
