/*
 * Wraps System.currentTimeMillis as a zero-argument function reference; each invoke on the shared
 * instance returns the current epoch milliseconds, boxed as Any?.
 */
package app.ui2

import kotlin.jvm.functions.Function0 as Action
import kotlin.jvm.internal.FunctionReferenceImpl

class CurrentTimeMillisRef(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Action<Any?> {
    override fun invoke(): Any? = System.currentTimeMillis()

    companion object {
        @JvmField
        val instance = CurrentTimeMillisRef(0, System::class.java, "currentTimeMillis", "currentTimeMillis()J", 0)
    }
}
