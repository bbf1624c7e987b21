/*
 * Callback that closes p2, the okhttp3 Response, and ignores p1 and p3.
 */
package app.model2

import okhttp3.Response as j0_2
import kotlin.coroutines.CoroutineContext

object CloseHandler : (Throwable, j0_2, CoroutineContext) -> Unit {
    override fun invoke(p1: Throwable, p2: j0_2, p3: CoroutineContext) {
        p2.close()
    }
}
