package app.model2

import java.io.IOException

class ScopedSuspendLambda(
    val source: kl.l0_2,
    val owner: app.model2.AuthorizedResponse,
    completion: tj.c_2?,
    val caseIndex: Int,
) : vj.i_2(2, completion), dk.e_2 {
    var scope: Any? = null

    override fun m(value: Any?, completion: tj.c_2?): tj.c_2 =
        ScopedSuspendLambda(source, owner, completion, caseIndex).also {
            it.scope = value
        }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (m(p1 as ok.x_2, p2 as tj.c_2) as ScopedSuspendLambda).p(pj.b0_2.a)

    override fun p(result: Any?): Any? {
        val scope = scope as ok.x_2
        pj.a_2.e(result)
        val context = b_3!!
        val job = ok.z.s(context)
        // Indices 0..13 pass through, 14..23 shift by one and 24..27 by two, so 20 becomes 21 and
        // 25 becomes 27. Index 28 gets CancelWatcher 0, and any other index gets CancelWatcher 1.
        val watcher: dk.e_2 = when (caseIndex) {
            28 -> app.model2.CancelWatcher(job, owner, null, 0)
            in 0..27 -> app.model2.ScopeCancelLambda(
                job,
                owner,
                null,
                when (caseIndex) {
                    in 0..13 -> caseIndex
                    in 14..23 -> caseIndex + 1
                    else -> caseIndex + 2
                },
            )
            else -> app.model2.CancelWatcher(job, owner, null, 1)
        }
        // The watcher starts undispatched, before the blocking call below runs.
        val deferred = ok.z.z(
            scope,
            null,
            ok.y_2.UNDISPATCHED,
            watcher,
            1,
        )
        try {
            return source.s()
        } catch (error: IOException) {
            // An I/O failure cancels the surrounding coroutine context.
            ok.z.n(context)
            // Only IOException triggers n(context), and it still reaches the caller.
            throw error
        } finally {
            // Runs after source.s() returns or throws, so the watcher is always handed b(null).
            deferred.b(null)
        }
    }
}
