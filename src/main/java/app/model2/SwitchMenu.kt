package app.model2

/**
 * State of the switch menu.
 */
data class SwitchMenu(
    val personal: Boolean,
    val personalSelected: Boolean,
    val families: ArrayList<Pair<OwnerContext, Boolean>>,
    val setUp: Boolean,
    val familyRow: String?,
    val createAnother: Boolean,
    val personalMark: Metric,
)
