package app.util2

/**
 * A value guarded by its own lock. Readers and writers synchronize on [lock]; invokeSynchronized
 * runs a block on the value while holding it.
 */
class TaggedHolder<T>(@JvmField var value: T) {
    @JvmField
    val lock = Any()

    fun <R> invokeSynchronized(block: (T) -> R): R = synchronized(lock) { block(value) }
}
