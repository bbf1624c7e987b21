/*
 * Holds one summary's text and title with its list of people.
 */
package app.photos

internal data class LastSummary(val text: String, val people: List<String>, val title: String) {
    override fun toString() = "Last(text=$text, people=$people, title=$title)"
}
