/*
 * Callback whose kind picks one of five branches, each casting the four captured values and the
 * argument to the types that branch expects. Kind 0 raises two boolean flags and forwards to
 * g_2.n, kind 1 rewrites and resolves a route string before handing it to b1.l, kind 2 pushes a
 * locale choice to the view model, and kind 3 stores a typed code and submits it once complete.
 * Any other kind applies scale, alpha and a final value to a layer.
 */
package app.context

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.chat.JsonHolder
import app.core.AuthGateway
import app.core.MainViewModel
import app.core.PhoneSignInState
import app.core.UserSettings
import app.model2.ChatRequest
import app.model2.RoutePrefixes
import app.ui2.HomeScreens
import app.ui2.LambdaDispatcher
import app.ui2.LoadCoroutine
import app.state.c0_2
import app.state.i_2
import app.state.j_2
import app.state.w_2
import app.context.g_2
import k2.k0_2
import k2.r0_2
import kotlin.jvm.internal.Ref
import lk.m_2
import lk.t
import ok.x_2
import ok.z
import app.compose.r2_2
import app.compose.t0_2
import qj.k_2
import java.util.Locale

/**
 * Captured values are untyped, so building this with a kind whose branch expects other types fails
 * with ClassCastException on invoke.
 */
class RouteLambda(
    val kind: Int,
    val capturedA: Any?,
    val capturedB: Any?,
    val capturedC: Any?,
    val capturedD: Any?,
    val flag: Boolean,
) : (Any?) -> Any? {

    /**
     * Takes the same values in reverse order and narrows capturedB to t0_2.
     */
    constructor(
        flag: Boolean,
        capturedA: Any?,
        capturedB: t0_2?,
        capturedC: Any?,
        capturedD: Any?,
        kind: Int,
    ) : this(kind, capturedA, capturedB, capturedC, capturedD, flag)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val t1 = capturedA as Ref.BooleanRef
                val t2 = capturedB as Ref.BooleanRef
                val g   = capturedC as g_2
                val k    = capturedD as k_2
                val entry      = value as j_2
                // Both refs are set before g.n runs, so the caller sees true even if g.n throws.
                t1.element = true
                t2.element = true
                g.n(entry, flag, k)
                return Unit
            }

            1 -> {
                val c0 = capturedA as c0_2
                val t0 = capturedB as t0_2
                val t0Back =  capturedC as t0_2
                val set  = capturedD as LinkedHashSet<*>
                var s2 = value as String

                // The t0 screen state is hidden before any routing, including the new-task case.
                HomeScreens.setVisible(t0, false)

                val routes = RoutePrefixes.pagePaths
                // With flag set, any page path or any route matching an echo prefix through t.k0
                // becomes "chat"; with flag clear only "location" does. For example, flag false
                // with "location" gives "chat", while flag false with a page path keeps it.
                run rewrite@{
                    if (flag && s2 in RoutePrefixes.pagePaths) { s2 = "chat"; return@rewrite }
                    if (flag && RoutePrefixes.echoPrefixes.any { t.k0(s2, it, false) }) { s2 = "chat"; return@rewrite }
                    if (!flag && s2 == "location") s2 = "chat"
                }

                // "new-task" is not resolved as a route; it only sets t0Back to true.
                if (s2 == "new-task") {
                    t0Back.setValue(true)
                } else {
                    // The options f0 passed to b1.l are built by i_2.f from a dispatcher holding
                    // the set and the final route.
                    val r8 = LambdaDispatcher(11,set,s2)

                    val b1 = c0.b
                    val f0 = i_2.f(r8)

                    // A missing graph is rejected before any lookup, so y and v below are only
                    // read when c is set.
                    if (b1.c == null)
                        throw IllegalArgumentException(
                            ("Cannot navigate to $s2. Navigation graph has not been set " +
                                    "for NavController $b1."))

                    val y = b1.j()
                    val v = y.i(s2,true,y)

                    // v is null when s2 matches no destination, and the lookup then fails with the
                    // route named in the message.
                    v ?: throw IllegalArgumentException( "Navigation destination that matches route $s2 cannot be " + "found in the navigation graph ${b1.c}")
                    val a3 = v.a

                    // Arguments come from v.b through a3.c, with a.a_2.e() as the fallback when
                    // that gives null.
                    var bundle: Bundle? = a3.c(v.b)
                    if (bundle == null) bundle = a.a_2.e()

                    val g2 = w_2.g
                    // The URI uses a3.b.f when present and an empty string otherwise, and it is
                    // stored as the intent's data under the deep-link key before b1.l runs.
                    val f1 = a3.b.f as String?
                    val uri = Uri.parse(if (f1 != null) "android-app://androidx.navigation/$f1" else "")

                    val intent = Intent().apply {
                        setDataAndType(uri, /* type = */ null)
                        action = null
                    }
                    bundle.putParcelable("android-support-nav:controller:deepLinkIntent", intent)
                    b1.l(a3, bundle, f0)
                }
                return Unit
            }

            2 -> {
                val qa    = capturedA as UserSettings
                val c5   = capturedB as MainViewModel
                val locale  = capturedC as Locale?
                val t0   = capturedD as t0_2
                // A null value takes the automatic path, which sends the current locale only when
                // localeAuto is off; t0 is set to "region" in every case.
                val s2      = value as String?

                t0.setValue("region")
                if (s2 == null) {
                    if (!qa.localeAuto) {
                        var s3: String? = locale!!.toLanguageTag()
                        // Tags longer than 35 characters are dropped and rebuilt without
                        // extensions, then passed through m_2.a1 with limit 35.
                        if (s3.length > 35) s3 = null
                        if (s3 == null) {
                            s3 = locale.stripExtensions().toLanguageTag()
                            s3 = m_2.a1(35, s3)
                        }

                        val b1 = true
                        c5.updateOwnerSync(ChatRequest(null, null, null, null, s3, b1, null, null, null, null, null, null, null))
                    }
                } else if (flag || qa.locale != s2) {
                    val b1 = false
                    c5.updateOwnerSync(ChatRequest(null, null, null, null, s2, b1, null, null, null, null, null, null, null))
                }
                return Unit
            }

            3 -> {
                val t0 = capturedA as t0_2
                val r2: r2_2 = capturedB as t0_2
                val x     = capturedC as x_2
                val q8      = capturedD as AuthGateway
                val s2      = value as String

                // The field is updated on every call, before the submit check.
                t0.setValue(s2)

                // For example, "123456" with flag set and codeSent true clears the field and
                // launches LoadCoroutine in x with q8 and the code, while "12345" only updates the
                // field.
                if (s2.length == 6 &&
                    flag != false &&
                    (r2.getValue() as PhoneSignInState).codeSent
                ) {
                    t0.setValue("")
                    z.z(
                        x, null, null,
                        LoadCoroutine(q8, s2, null, 1),
                        3,
                    )
                }


                return Unit
            }

            else -> {
                val d1 = (capturedA as JsonHolder).d
                val r2: r2_2 = capturedB as t0_2
                val r2Scale             = capturedC as r2_2
                val r2Alpha   = capturedD as r2_2
                val layer      = value as k0_2

                // With flag false, k and l take the r2Scale value and d takes r2Alpha; with flag
                // true, d1 chooses 1 or 0.8 for k and l and 1 or 0 for d.
                layer.k    (if (!flag) (r2Scale.getValue() as Number).toFloat()   else if (d1.getValue() as Boolean) 1f else 0.8f)
                layer.l    (if (!flag) (r2Scale.getValue() as Number).toFloat()   else if (d1.getValue() as Boolean) 1f else 0.8f)
                layer.d(if (!flag) (r2Alpha.getValue() as Number).toFloat() else if (d1.getValue() as Boolean) 1f else 0f)
                layer.u( (r2.getValue() as r0_2).a)
                return Unit
            }
        }
    }
}
