package app.core

/**
 * Removes the target's account from a list. Mode 0 leaves it out; any other mode adds the target
 * back at the end.
 */
class ItemFilter(
    private val target: StrandedFamily,
    private val mode: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?): Any? {
        // A null or non-list argument makes this cast throw.
        val existing = it as List<StrandedFamily>
        // Drop the entries that belong to the target's account.
        val others = existing.filter { entry -> entry.ownerId != target.ownerId }
        if (mode == 0) return others
        // Add the target back unless both of its counts are zero or less.
        return others + listOfNotNull(if (target.rewinds <= 0 && target.messages <= 0) null else target)
    }
}
