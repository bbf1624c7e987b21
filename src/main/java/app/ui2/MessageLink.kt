/*
 * Describes one link inside message text: offsets, shown text, kind and target.
 */
package app.ui2

data class MessageLink(
    val start: Int,
    val end: Int,
    val text: String,
    val kind: InputKind,
    val href: String
)
