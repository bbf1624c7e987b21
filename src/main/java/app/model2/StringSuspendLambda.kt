package app.model2

/** Applies [key] to the holder's store: [KeyStore.add] for kind 0, [KeyStore.remove] otherwise. */
class StringSuspendLambda(
    private val holder: KeyStoreHolder,
    private val key: String,
    private val kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // If store is not a KeyStore, this cast throws ClassCastException before any add or remove
        // happens.
        val store = holder.store as KeyStore
        // Every kind other than 0 removes the key.
        if (kind == 0) store.add(key) else store.remove(key)
    }
}
