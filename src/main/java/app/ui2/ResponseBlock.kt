/*
 * Holds one response block's kind, text, language, column count and copy string.
 */
package app.ui2

data class ResponseBlock(
    val kind: BlockKind,
    val text: String,
    val language: String = "",
    val columns: Int = 1,
    val copy: String = "",
)
