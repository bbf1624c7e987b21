/*
 * A FamilyTimeRow that holds its label and a FamilyPhotosLink.
 */
package app.model2

data class Photos(
    override val label: String,
    val link: FamilyPhotosLink,
) : FamilyTimeRow
