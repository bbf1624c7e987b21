/*
 * A FamilyTimeRow that pairs its label with a FamilyTrailLink.
 */
package app.model2

data class Trail(
    override val label: String,
    val link: FamilyTrailLink
) : FamilyTimeRow
