/*
 * Pairs a label with its value; toString prints them as a Line.
 */
package app.photos

data class LabeledLine(
    val label: String,
    val value: String
) {
    override fun toString(): String = "Line(label=$label, value=$value)"
}
