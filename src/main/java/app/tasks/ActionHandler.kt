/*
 * Holds three untyped values and a selector. b() runs the one branch that matches `type` and casts
 * first, second and third to that branch's types, so the values and the selector must agree or the
 * cast throws ClassCastException. Any type other than 0 to 3 takes the final lifecycle branch.
 */
package app.tasks

import androidx.lifecycle.x_2
import app.ui2.MapLifecycleObserver
import app.ui2.MessageNotifications

class ActionHandler(val first: Any?, val second: Any?, val third: Any?, val type: Int) :
    p1.e0_2 {
    override fun b() {
        when (type) {
            0 -> {
                val a = first as a2.l_2
                val k = a.b.k(second)
                val t = third as a2.s_2
                // The check compares by reference: if the lookup for `second` returns anything
                // other than `third`, a.a is left unchanged.
                if (k === t) {
                    val a1 = a.a
                    val b = t.b()
                    if (b.isEmpty()) {
                        a1.remove(second)
                    } else {
                        a1.put(
                            second,
                            b
                        )
                    }
                }
            }
            1 -> {
                val set = first as b2.v_2
                set.remove(second)
                val t = third as g0.s_2
                t.d.k(second)
            }
            2 -> {
                val navigator: f9.j0_2 = first as g9.o_2
                val entry = second as f9.j_2
                (navigator.b()).c(entry)
                val sVar = third as b2.v_2
                sVar.remove(entry)
            }
            3 -> {
                val qVar = first as androidx.lifecycle.q_2
                qVar.b(second as ba.a_2)
                val dispatcher = MessageNotifications.dispatcher

                MessageNotifications.dismissMessage(third as String)
            }
            else -> {
                val lifecycleOwner = first as x_2
                lifecycleOwner.lifecycle.b(second as MapLifecycleObserver)
                // The observer is removed before a() runs on the Ref's element, and that call is
                // skipped when the element is null.
                val element = (third as kotlin.jvm.internal.Ref.ObjectRef<*>).element as m.c_2?
                if (element != null) {
                    element.a()
                }
            }
        }
    }
}
