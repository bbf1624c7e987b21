/*
 * Immutable place record: id, kind, name, optional region fields and coordinates, population
 * count, optional timezone.
 */
package app.intelligence

public data class `GazetteerPlace`(
    public val id: String,

    public val kind: app.intelligence.`PlaceKind`,

    public val name: String,

    public val country: String?,

    public val admin1: String?,

    public val state: String?,

    public val latitude: Double?,

    public val longitude: Double?,

    public val population: Int,

    public val timezone: String?,
)
