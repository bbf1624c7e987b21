/*
 * Runs one suspend action picked by kind and treats target as the type that kind expects, so a
 * mismatched target makes the cast throw. Kinds 0 to 2 load people, load items or hand a
 * BrowserSessionOpener to ok.z.l, and they do nothing when enabled is false. Any other kind copies
 * text from a j1.n1_2 to its clipboard.
 */
package app.ui2

import app.model2.BrowserSessionOpener
import app.model2.SessionController

class ActionCoroutine(
    val enabled: Boolean,
    val target: Any,
    val kind: Int,
) : suspend (ok.x_2) -> Unit {

    /**
     * Fixes kind at 3, so invoke takes the else branch with manager as the target.
     */
    constructor(manager: j1.n1_2, enabled: Boolean) : this(enabled, manager, 3)

    override suspend fun invoke(scope: ok.x_2) {
        when (kind) {
            0 -> {
                if (enabled) (target as PeopleLoader).loadPeople()
            }

            1 -> {
                if (enabled) (target as ItemsLoader).loadItems()
            }

            2 -> {
                if (enabled) {
                    val controller = target as SessionController
                    ok.z.l(BrowserSessionOpener(controller, null))
                }
            }

            else -> {
                val manager = target as j1.n1_2
                var selectedText: o3.g_2? = null
                // Only a non-empty selection outside password fields is copied
                if (!o3.o0_2.c(manager.n().b) &&
                    manager.f !is t3.q_2
                ) {
                    selectedText = we.b_2.g0(manager.n())
                    // selectedText was already read above, so it is still copied when enabled is
                    // false; enabled only gates the update through manager.c and manager.q.
                    if (enabled) {
                        val end = o3.o0_2.e(manager.n().b)
                        val collapsed = j1.n1_2.e(manager.n().a, o3.f0_2.b(end, end))
                        manager.c.invoke(collapsed)
                        manager.q(y0.g0_2.None)
                    }
                }
                if (selectedText != null) {
                    val clipboard = manager.h
                    if (clipboard != null) {
                        val entry = o0.b_2.a(selectedText)
                        (clipboard as e3.h_2).a(entry)
                    }
                }
            }
        }
    }
}
