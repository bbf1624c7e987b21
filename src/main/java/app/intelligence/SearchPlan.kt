package app.intelligence

/**
 * As a data class, equality compares all fifteen properties, and list order matters.
 * SearchEngine.search starts from an empty plan and fills it while it parses the query.
 */
data class SearchPlan(
    var original: String = "",
    var visualText: String = "",
    var includeKinds: Set<MediaKind> = emptySet(),
    var excludeKinds: Set<MediaKind> = emptySet(),
    var selfie: Boolean? = null,
    var dayRanges: List<DayRange> = emptyList(),
    var placeIDs: List<String> = emptyList(),
    var placeNames: List<String> = emptyList(),
    var placeIncludesNearby: Boolean = false,
    var unknownPlace: String? = null,
    var placeTypeTerms: List<String> = emptyList(),
    var cuisineIDs: List<String> = emptyList(),
    var groupOfPeople: Boolean = false,
    var favoritesOnly: Boolean = false,
    var sort: SortOrder? = null,
) {
    // The names PhotoSource reads the plan by.
    val query: String get() = original
    /** The place names and place types the query was narrowed to. */
    val terms: List<String> get() = placeNames + placeTypeTerms
    /** A place the query named that no photo was taken at. */
    val emptyPeriod: String? get() = unknownPlace
    val dateRanges: List<DayRange> get() = dayRanges
    val mediaKinds: Set<MediaKind> get() = includeKinds
    val selfies: Boolean? get() = selfie
    val withPeople: Boolean get() = groupOfPeople
    val favorites: Boolean get() = favoritesOnly
}
