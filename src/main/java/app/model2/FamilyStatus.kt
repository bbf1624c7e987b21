/*
 * Holds a nullable family plus the canCreate and creationRequiresPro flags.
 */
package app.model2

data class FamilyStatus(
    val family: Family?,
    val canCreate: Boolean,
    val creationRequiresPro: Boolean,
)
