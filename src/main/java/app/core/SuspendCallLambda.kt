package app.core

import app.model2.SemanticsSource
import kotlinx.coroutines.CoroutineScope

private class SemanticsTask(
    private val captured: SemanticsSource,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit { override suspend fun invoke(scope: CoroutineScope) { when (kind) { 0 -> captured.refresh(); else -> captured.sync() } } }
