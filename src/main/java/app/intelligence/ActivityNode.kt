package app.intelligence

import kotlinx.serialization.Serializable

/** A node in the activity taxonomy. `parent` is optional and defaults to null. */
@Serializable
data class ActivityNode(val id: String, val label: String, val parent: String? = null, val iab: List<String>, val typicalDaysPerYear: Double,
    val venues: List<String>, val concepts: List<String>, val cuisines: List<String>, val eventTypes: List<String>, val genres: List<String>)
