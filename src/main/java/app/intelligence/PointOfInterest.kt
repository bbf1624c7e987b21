package app.intelligence

/**
 * A [POI] is a location in Earth, corresponding to a named place.
 */
public data class PointOfInterest(
    val id: String,
    val latitude: Double,
    val longitude: Double,
    val name: String,
    val basicCategory: String?,
    val fineCategory: String?,
    val hierarchy: List<String>,
    val locality: String?,
    val region: String?,
    val country: String?,
    val commonNames: List<String>,
    val alternates: List<String>,
    val polygon: List<String>?,
    val dateRefreshed: String?
) {
    /**
     * Prefers fineCategory, then basicCategory, then the last hierarchy entry. last() throws when
     * that list is empty.
     */
    val displayCategory: String
        get() = fineCategory ?: basicCategory ?: hierarchy.last()
}
