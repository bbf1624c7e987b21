package app.intelligence

import app.memory.search.PhotoSearchEngine

/**
 * What the search query parser can resolve words against: the photo library's database
 * ([context]), the place-name gazetteer ([places]: base pack, cities pack and the writable
 * staging store) and the cuisine names (id to display name).
 */
class QueryVocabulary(
    val context: PhotoSearchEngine,
    val places: PlaceIndex,
    val cuisineNames: Map<String, String>,
) {
    /** Cuisine id named by [phrase] (its display name or its id), or null. */
    fun cuisineFor(phrase: String): String? {
        val folded = AppUtils.normalizeText(phrase)
        if (folded.isEmpty()) return null
        for ((id, name) in cuisineNames) {
            if (AppUtils.normalizeText(name) == folded || AppUtils.normalizeText(id) == folded) return id
        }
        return null
    }

    /**
     * The visit place category (as stored in visits.place_category, e.g. "coffee_shop") that
     * [term] names, or null. A single word is also tried in its singular form ("cafes" -> "cafe").
     */
    fun categoryFor(term: String, single: Boolean): String? {
        val folded = AppUtils.normalizeText(term)
        if (folded.isEmpty()) return null
        val forms = if (single) listOf(folded, AppUtils.singularize(folded)).distinct() else listOf(folded)
        for (form in forms) {
            val category = form.replace(" ", "_")
            val n = context.owner.queryInt("SELECT COUNT(*) FROM visits WHERE place_category = ?", listOf(category))
            if (n > 0) return category
        }
        return null
    }
}
