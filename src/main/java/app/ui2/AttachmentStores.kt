package app.ui2

import kotlin.coroutines.CoroutineContext

/**
 * The attachment stores of the screens, kept in a view model so uploads outlive a configuration
 * change. storesByKey holds one store per screen key; activeStores counts the compositions using
 * each store.
 */
class AttachmentStores(val coroutineContext: CoroutineContext) {
    val storesByKey = LinkedHashMap<Pair<String, Any?>, ChatViewModel>()
    val activeStores = LinkedHashMap<ChatViewModel, Int>()

    fun retain(store: ChatViewModel) {
        activeStores[store] = (activeStores[store] ?: 0) + 1
    }

    /**
     * A composition stopped using [store]. When none uses it any more, it is disposed, unless the
     * activity is only being recreated for a configuration change (the next composition takes it
     * again).
     */
    fun release(key: Pair<String, Any?>, store: ChatViewModel, changingConfigurations: Boolean) {
        val count = (activeStores[store] ?: 0) - 1
        if (count > 0) {
            activeStores[store] = count
            return
        }
        activeStores.remove(store)
        if (!changingConfigurations && storesByKey[key] === store) {
            storesByKey.remove(key)
            store.clearAll()
        }
    }
}
