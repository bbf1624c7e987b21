package app.model2

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Runs a blocking call while a watcher, started undispatched in the same scope, follows the
 * caller's job. The watcher is cancelled once the call has returned or failed.
 */
class CancellableExecution(
	private val call: okhttp3.ResponseBody,
	private val handle: AuthorizedResponse,
	private val variant: Int
) : suspend (CoroutineScope) -> Any? {

	override suspend fun invoke(scope: CoroutineScope): Any? {
		val context = currentCoroutineContext()
		val job = context.job
		// each variant has its own watcher: 0..15 use 3..18, any other uses 19
		val watcherKind = if (variant in 0..15) variant + 3 else 19
		// Undispatched, the watcher runs on this thread up to its first suspension, so it is
		// following the job before call.string() blocks.
		val watcher = scope.launch(start = CoroutineStart.UNDISPATCHED, block = CancellationWatcher(job, handle, null, watcherKind) as suspend CoroutineScope.() -> Unit)
		try {
			return call.string()
		} catch (e: IOException) {
			// the coroutine's state is checked before the I/O failure is passed on
			context.ensureActive()
			throw e
		} finally {
			// Runs on every exit path, so the watcher never outlives the call.
			watcher.cancel()
		}
	}
}
