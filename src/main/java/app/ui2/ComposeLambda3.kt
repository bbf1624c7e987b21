/*
 * Holds one composable block whose behaviour kind picks: kinds 0 to 2 run content against the
 * composer and return Unit, while any other kind, such as the 3 set by the secondary constructor,
 * wraps the target modifier with h2.g_2.e and returns that result. flag and content mean something
 * different for each kind, and content is cast to the type its kind expects, so a mismatched pair
 * fails with ClassCastException when invoked.
 */
package app.ui2

import app.core.AppState
import app.core.MainViewModel

/** Compose block captured at a specific call site, selected by [kind]. */
class ComposeLambda3(val flag: Boolean, val content: Any?, val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    constructor(content: () -> Unit, flag: Boolean) : this(flag, content, 3)

    override fun invoke(target: Any?, composerValue: Any?, changedValue: Any?): Any? {
        return when (kind) {
            0 -> {
                val call = content as CallState
                val composer = composerValue as p1.p_2
                val changed = changedValue as Int
                // When T returns false only W() runs, and kinds 1 and 2 use the same guard.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // A true flag skips the call, running only c0 with a different key, and
                    // p(false) below runs after either branch.
                    if (!flag) {
                        composer.c0(1341952200)
                        val invalid = composer.h(call)
                        var onEnd = composer.Q()
                        // The bound call::end reference is rebuilt and stored with n0 only when
                        // h(call) is true or Q() gives p1.l_2.a; otherwise Q()'s earlier result is
                        // passed on.
                        if (invalid || onEnd === p1.l_2.a) {
                            onEnd = call::end
                            composer.n0(onEnd)
                        }
                        l1.x3.l(
                            onEnd as () -> Unit,
                            e3.j0_2.t(d2.o_2.a, "gadget.live.end"),
                            false, null, null, null,
                            ApplicationSettings.endLiveContent,
                            composer, 805306416, 508,
                        )
                    } else {
                        composer.c0(-1349006764)
                    }
                    composer.p(false)
                } else {
                    composer.W()
                }
                Unit
            }
            1 -> {
                val state = content as AppState
                val composer = composerValue as p1.p_2
                val changed = changedValue as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val settings = state.briefSettings
                    // Null settings count as not disabled; only settings that are present with
                    // enabled false give true.
                    val settingsDisabled = settings != null && !settings.enabled
                    AppSettings.EmptyBriefs(flag, settingsDisabled, composer, 0)
                } else {
                    composer.W()
                }
                Unit
            }
            2 -> {
                val vm = content as MainViewModel
                val composer = composerValue as p1.p_2
                val changed = changedValue as Int
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // The flag is inverted, so a true flag passes enabled = false to l1.x3.l.
                    val enabled = !flag
                    val modifier = p0.g2_2.i(d2.o_2.a, 48f, 0f, 2)
                    val invalid = composer.h(vm)
                    var onClick = composer.Q()
                    if (invalid || onClick === p1.l_2.a) {
                        onClick = ViewModelAction(0, vm)
                        composer.n0(onClick)
                    }
                    l1.x3.l(
                        onClick as () -> Unit,
                        modifier,
                        enabled, null, null, null,
                        ApplicationSettings.footerButtonContent,
                        composer, 805306416, 504,
                    )
                } else {
                    composer.W()
                }
                Unit
            }
            else -> {
                val block = content as () -> Unit
                val modifier = target as d2.r_2
                val composer = composerValue as p1.p_2
                composer.c0(-196777734)
                val color = (composer.j(j1.t1_2.a) as j1.s1_2).a
                // Kotlin's or does not short-circuit, so e, f and g all run on every pass, and a
                // change in color, block or flag builds a new ContentColorDrawer.
                val changed = composer.e(color) or composer.f(block)
                val invalid = changed or composer.g(flag)
                var draw = composer.Q()
                if (invalid || draw === p1.l_2.a) {
                    draw = ContentColorDrawer(color, block, flag)
                    composer.n0(draw)
                }
                val result = h2.g_2.e(modifier, draw as Function1<Any?, Unit>)
                composer.p(false)
                result
            }
        }
    }
}
