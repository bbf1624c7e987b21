/*
 * Implements a four-argument function whose behavior is fixed by id. Id 0 returns Unit at once,
 * and ids 1 and 2 cast the third and fourth arguments to p1.p_2 and Int, then either call
 * ChatFormatter.ItemContent or call W. Any other id forwards all four arguments, cast to fixed
 * types, to j1.p_2.
 */
package app.ui2

import ChatFormatter
import android.content.Context

class ComposableLambda(val id: Int) : (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? {
        when (id) {
            0 -> {
                return Unit
            }
            1 -> {
                val composer = third as p1.p_2
                val changed = fourth as Int
                // T receives the lowest bit of changed and whether bits 0x81 differ from exactly
                // 128, so changed 128 makes the second value false, while 0 or 129 makes it true.
                if (composer.T(changed and 1, (changed and 0x81) != 128)) {
                    ChatFormatter.ItemContent(0, composer)
                } else {
                    composer.W()
                }
                return Unit
            }
            2 -> {
                val composer = third as p1.p_2
                val changed = fourth as Int
                if (composer.T(changed and 1, (changed and 0x81) != 128)) {
                    val modifier = p0.f_2.F(d2.o_2.a, 0f, 8f, 1)
                    val measurePolicy = p0.q_2.d(d2.c_2.a, false)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = d2.a_2.c(modifier, composer)
                    val factory = d3.g_2.b
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, localMap, composer)
                    p1.q_2.A(composer, keyHash, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, materialized, composer)
                    ChatFormatter.ItemContent(0, composer)
                    composer.p(true)
                } else {
                    composer.W()
                }
                return Unit
            }
            else -> {
                // An argument of the wrong type here throws ClassCastException.
                return j1.p_2(first as tj.i_2, second as Context, third as j1.s_2, fourth as v3.b_2)
            }
        }
    }
}
