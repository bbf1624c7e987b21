package app.intelligence

/** Kind of a gazetteer place, stored as an integer code in the places table. */
enum class PlaceKind(val code: Int) {
    /** Code 1, the kind the alias lookup ranks first (ORDER BY p.kind = 1 DESC). */
    city(1),
}
