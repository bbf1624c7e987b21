/*
 * Two-argument suspend callback whose caseIndex picks the work. Case 0 calls a helper on the
 * stored c0_2. Case 1 starts work on an open scope. Any other case launches a request block for
 * the given client. The store constructor always selects case 0, while the caseIndex constructor
 * leaves store null.
 */
package app.sessions

import data.ApiClient2
import data.RequestBlocks

class RequestCoroutine private constructor(private val caseIndex: Int, private val store: c0_2?) :
    suspend (Any?, Any?) -> Any? {

    constructor(caseIndex: Int) : this(caseIndex, null)

    constructor(store: c0_2) : this(0, store)

    override suspend fun invoke(first: Any?, second: Any?): Any? {
        when (caseIndex) {
            0 -> {
                c0_2.b(store!!)
                return Unit
            }
            1 -> {
                val scope = first as e0_2
                // A closed scope is rejected with IllegalStateException before b7.i_2.h is called.
                if (scope.c.get()) {
                    throw IllegalStateException("This scope has already been closed.")
                }
                return b7.i_2.h(scope.a, c.m_2(scope, null, 2))
            }
            else -> {
                val client = second as ApiClient2

                val selT: List<String> = listOf("today", "client")
                val filename = el.y_2()
                // fk.b_2.o0 is applied to filename with "version" and 3 before its a() result is
                // taken as optionalS.
                fk.b_2.o0(filename, "version", 3)
                val optionalS = filename.a()

                // Runs the request block on the IO dispatcher
                ok.z.K(wk.d_2.c, RequestBlocks(13, client, selT, optionalS, null))
                return Unit
            }
        }
    }
}
