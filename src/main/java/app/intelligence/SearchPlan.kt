package app.intelligence

/**
 * As a data class, equality compares all fifteen properties, and list order matters.
 */
internal data class SearchPlan(
    val original: String,
    val visualText: String,
    val includeKinds: Set<SyntheticKind>,
    val excludeKinds: Set<SyntheticKind>,
    val selfie: Boolean?,
    val dayRanges: List<DayRange>,
    val placeIDs: List<PlaceID>,
    val placeNames: List<String>,
    val placeIncludesNearby: Boolean,
    val unknownPlace: String?,
    val placeTypeTerms: List<String>,
    val cuisineIDs: List<CuisineId>,
    val groupOfPeople: Boolean,
    val favoritesOnly: Boolean,
    val sort: SortOrder?,
)
