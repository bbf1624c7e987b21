/*
 * Runs one of three suspend steps against a shared scope, chosen by caseIndex. Case 0 calls a
 * helper on the scope. Case 1 triggers the store and collects a flow derived from the holder. Any
 * other case returns the holder's current state or reads it again.
 */
package app.sessions

class FetchCoroutine(private val scope: c0_2, private val caseIndex: Int) : suspend (Any?) -> Any? {

    override suspend fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                c0_2.d(scope)
            }
            1 -> {
                val store = scope.i
                (store.c as ok.q_2).v()
                val flow = rk.l_2.f(scope.h().d(), -1)
                val collector = c.e_2(scope, 1)
                flow.a(collector)
            }
            else -> {
                val holder = scope.h

                // A final state is returned as it is, without reading again
                if (holder.n() is m0_2) {
                    return holder.n()
                }
                try {
                    c0_2.e(scope)
                } catch (e: Throwable) {
                    // A failure during the read comes back as a y0_2 carrying -1 and the
                    // exception, not as a throw.
                    return y0_2(-1, e)
                }

                return c0_2.f(scope, false) as i1_2
            }
        }
        return Unit
    }
}
