/*
 * Wraps a SemanticsSource as a suspend lambda that calls refresh when kind is 0 and sync for any
 * other kind.
 */
package app.core

import app.model2.SemanticsSource
import kotlinx.coroutines.CoroutineScope

class SuspendCallLambda(
    private val captured: SemanticsSource, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit { override suspend fun invoke(scope: CoroutineScope) { when (kind) { 0 -> captured.refresh(); else -> captured.sync() } } }
