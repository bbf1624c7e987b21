package app.ui2

data class TabRouteModifier(@JvmField val route: String) : b3.e1_2 {
    /**
     * Returns the route unchanged; as a data class, equal routes compare equal.
     */
    override fun a4.c_2.c(): Any? {
        return route
    }
}
