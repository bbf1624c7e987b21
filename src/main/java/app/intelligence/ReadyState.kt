/*
 * Ready state of an entry's flags, holding its index summary.
 */
package app.intelligence

data class ReadyState(val summary: IndexSummary) : EntryFlagState() {
    override fun toString(): String = "Ready(summary=$summary)"
}
