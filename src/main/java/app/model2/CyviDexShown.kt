/*
 * Groups sections and sources; totalItemCount sums each section's statements again on every read.
 */
package app.model2

data class CyviDexShown(
    val empty: Boolean,
    val summary: CyviDexLine?,
    val sections: ArrayList<CyviDexSection>,
    val state: String?,
    val sources: ArrayList<CyviDexLine>,
) {
    val totalItemCount: Int get() = sections.sumOf { it.statements.size }
}
