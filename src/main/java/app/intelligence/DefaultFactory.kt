package app.intelligence

/**
 * Merged no-argument factories, chosen by [kind]. Kinds 12 and 13 are the defaults of the
 * PlaceIndex environment slots: 12 answers the power-save question with false (no power-save
 * information), 13 gives no place-data cache.
 */
class DefaultFactory(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        12 -> false
        13 -> null
        else -> throw IllegalArgumentException("DefaultFactory kind $kind")
    }
}
