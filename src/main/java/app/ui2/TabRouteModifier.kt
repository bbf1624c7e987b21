/*
 * Exposes its route string as layout parent data, ignoring any incoming parent data.
 */
package app.ui2

data class TabRouteModifier(@JvmField val route: String) : androidx.compose.ui.layout.ParentDataModifier {
    override fun androidx.compose.ui.unit.Density.modifyParentData(parentData: Any?): Any? {
        return route
    }
}
