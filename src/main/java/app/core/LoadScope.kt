package app.core

/**
 * The scope a view-model request runs in (MemoryFetchLambda): [checkpoint] returns only while the
 * request may still apply its result, and throws once the signed-in account changed (AccountGuard).
 */
fun interface LoadScope {
    suspend fun checkpoint()
}
