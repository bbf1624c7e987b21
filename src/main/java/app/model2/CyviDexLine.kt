/*
 * Pairs a line of text with a mutable list of evidence strings.
 */
package app.model2

import java.util.ArrayList

data class CyviDexLine(
    val text: String,
    val evidence: ArrayList<String>
)
