/*
 * Wraps an OwnerContext, printed as Switch(context=...).
 */
package app.model2

data class SwitchState(
    val context: OwnerContext
) {
    override fun toString(): String = "Switch(context=$context)"
}
