/*
 * Acts as a two-argument function whose behaviour depends on type. Types 0 and 1 pass the stored
 * list to GadgetScreen.DeviceList or ItemListScreen.Content, taking the composer from the
 * receiver. Any other type reads the receiver as text, the argument as a start index and the list
 * as delimiter strings, and returns the position and length of the earliest delimiter found.
 */
package app.ui2

class DelimiterFinder private constructor(val type: Int, val delimiters: List<*>) : (Any?, Any?) -> Any? {

    /**
     * The arity argument is ignored; only type and delimiters are kept.
     */
    constructor(arity: Int, type: Int, delimiters: List<*>) : this(type, delimiters)

    /**
     * A bare delimiter list selects type 2, the text search branch.
     */
    constructor(delimiters: List<*>) : this(2, delimiters)

    override fun invoke(receiver: Any?, argument: Any?): Any? {
        when (type) {
            0 -> {
                val composer = receiver as p1.p_2
                argument as Int
                val changed = p1.q_2.P(1)
                GadgetScreen.DeviceList(delimiters, composer, changed)
            }
            1 -> {
                val composer = receiver as p1.p_2
                argument as Int
                val changed = p1.q_2.P(1)
                ItemListScreen.Content(delimiters, composer, changed)
            }
            else -> {
                val sequence = receiver as CharSequence
                val startIndex = argument as Int
                val strings = delimiters as Collection<*>
                // Finds the first delimiter occurring at or after the start index.
                val match: Pair<Int, String>?
                if (strings.size == 1) {
                    val string = strings.single() as String
                    // With one delimiter, a plain indexOf from the start index finds the earliest
                    // occurrence directly.
                    val index = sequence.indexOf(string, startIndex)
                    match = if (index >= 0) Pair(index, string) else null
                } else {
                    // The scan runs from the start index, raised to zero if negative, up to and
                    // including the text length. At each position the first delimiter in list
                    // order that matches wins, so earlier list entries take priority at the same
                    // position.
                    val indices = (if (startIndex < 0) 0 else startIndex)..sequence.length
                    var found: Pair<Int, String>? = null
                    if (sequence is String) {
                        for (index in indices) {
                            val matching = strings.firstOrNull {
                                (it as String).regionMatches(0, sequence, index, it.length, false)
                            } as String?
                            if (matching != null) {
                                found = Pair(index, matching)
                                break
                            }
                        }
                    } else {
                        for (index in indices) {
                            val matching = strings.firstOrNull {
                                (it as String).regionMatches(0, sequence, index, it.length, false)
                            } as String?
                            if (matching != null) {
                                found = Pair(index, matching)
                                break
                            }
                        }
                    }
                    match = found
                }
                // Yields the match position and the delimiter's length, or null when nothing
                // matches: text "a,b;c" with delimiters [";", ","] from index 2 gives Pair(3, 1).
                return match?.let { Pair(it.first, it.second.length) }
            }
        }
        return Unit
    }
}
