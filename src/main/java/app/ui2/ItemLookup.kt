package app.ui2

class ItemLookup : (Any?) -> Any? {
    val kind: Int
    val items: List<String?>

    /**
     * This constructor ignores uiCallbacks and fixes kind at 8, so lookups return the item.
     */
    constructor(uiCallbacks: UiCallbacks?, items: List<String?>) {
        kind = 8
        this.items = items
    }

    constructor(items: List<String?>, kind: Int) {
        this.kind = kind
        this.items = items
    }

    override fun invoke(index: Any?): Any? {
        // A non-Number index throws ClassCastException, and an out-of-range position throws
        // IndexOutOfBoundsException.
        val position = (index as Number).toInt()
        return when (kind) {
            // Only kind 8 hands the looked-up item back; the other kinds just touch it.
            8 -> items[position]!!
            else -> {
                items[position]
                null
            }
        }
    }
}
