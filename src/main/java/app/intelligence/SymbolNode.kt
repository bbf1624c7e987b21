package app.intelligence

/**
 * A span of the text being encoded, linked to its neighbours by index (-1 at either end). A
 * length of 0 marks a symbol merged into its left neighbour.
 */
class SymbolNode(
    var left: Int,
    var right: Int,
    val start: Int,
    var length: Int,
)
