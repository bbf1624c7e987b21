/*
 * By kind, returns the list's size, the list itself, or its third element as Int.
 */
package app.ui2

class ListAccessor(
    private val items: List<*>,
    private val kind: Int,
) : () -> Any? {
    override operator fun invoke(): Any? =
        when (kind) {
            0 -> items.size
            1 -> items
            else -> items[2] as Int
        }
}
