package app.intelligence

/** Orderings picked by [kind]. Kind 11 sorts map entries by their String keys. */
class ItemComparatorFactory(val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        11 -> ((a as Map.Entry<*, *>).key as String).compareTo((b as Map.Entry<*, *>).key as String)
        else -> throw IllegalStateException("no ordering of kind $kind")
    }
}
