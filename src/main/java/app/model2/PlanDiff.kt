/*
 * Pairs untyped remove and add lists; toString prints them under the label Plan.
 */
package app.model2

internal data class PlanDiff(
    val remove: List<*>,
    val add: List<*>
) {
    override fun toString(): String = "Plan(remove=$remove, add=$add)"
}
