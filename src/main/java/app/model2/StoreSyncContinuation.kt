/*
 * Runs one of four load steps chosen by kind. Each step calls the Repository held in
 * bundle.primary, passes its result to the LocalStore in bundle.secondary, then returns that
 * result.
 */
package app.model2

class StoreSyncContinuation(
    val bundle: ModeDispatcher,
    val kind: Int,
) {
    suspend fun run(): Any? {
        // Kind 0 gets the conversation id, 1 the loaded conversation list and 2 the reached-start
        // flag. Any other value, such as 3 or -1, falls through to the title step.
        return when (kind) {
            0 -> {
                val markerResult = (bundle.primary as Repository).conversationId()
                val result = markerResult
                // Only a non-null id reaches resolveName; a null id is returned unchanged.
                if (result != null) {
                    val markerCache = bundle.secondary as LocalStore
                    markerCache.resolveName(result as String)
                    result
                } else {
                    markerResult
                }
            }
            1 -> {
                val pageResult = (bundle.primary as Repository).loadConversation()
                val result = pageResult
                (bundle.secondary as LocalStore).addAll(result as List<Any?>)
                result
            }
            2 -> {
                val cacheResult = (bundle.primary as Repository).reachedStart()
                val result = cacheResult
                (bundle.secondary as LocalStore).updateState((result as Boolean))
                result
            }
            else -> {
                val labelResult = (bundle.primary as Repository).title()
                val markerResult = labelResult
                val markerCache = bundle.secondary as LocalStore
                markerCache.loadByName((markerResult as String))
                markerResult
            }
        }
    }
}
