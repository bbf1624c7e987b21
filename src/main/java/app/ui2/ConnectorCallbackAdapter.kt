/*
 * Adapts a four-argument call into MainViewModel.submit on the bound receiver. The first three
 * arguments are cast to String and the fourth to a Continuation, then submit is called through its
 * Function4 form and its result is returned as is. The constructor forwards the reference details
 * to kotlin.jvm.internal.j_2 in a different order (arity, flags, owner, receiver, name, signature)
 * and keeps only mode for itself.
 */
package app.ui2

import app.core.MainViewModel
import kotlin.coroutines.Continuation

/** Bound function reference to [MainViewModel.submit]; both modes invoke it the same way. */

internal class ConnectorCallbackAdapter(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val mode: Int,
) : kotlin.jvm.internal.j_2(arity, flags, owner, boundReceiver, name, signature),
    Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?, third: Any?, fourth: Any?): Any? {
        when (mode) {
            0 -> {
                // A non-String argument, or a fourth argument that is not a Continuation, ends in
                // ClassCastException before submit is reached; mode changes nothing in this path.
                val s = first as String
                val s1 = second as String
                val s2 = third as String
                @Suppress("UNCHECKED_CAST")
                val continuation = fourth as Continuation<Any?>
                // A suspend reference is a Function4 that takes the continuation last.
                val submit: suspend (String, String, String) -> Any? = (receiver as MainViewModel)::submit
                @Suppress("UNCHECKED_CAST")
                return (submit as Function4<String, String, String, Continuation<Any?>, Any?>)
                    .invoke(s, s1, s2, continuation)
            }
            else -> {
                val s = first as String
                val s1 = second as String
                val s2 = third as String
                @Suppress("UNCHECKED_CAST")
                val continuation = fourth as Continuation<Any?>
                val submit: suspend (String, String, String) -> Any? = (receiver as MainViewModel)::submit
                @Suppress("UNCHECKED_CAST")
                return (submit as Function4<String, String, String, Continuation<Any?>, Any?>)
                    .invoke(s, s1, s2, continuation)
            }
        }
    }
}
