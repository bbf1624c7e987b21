/*
 * Named place with coordinates and visits; latestVisit gives the greatest visit end, or
 * Instant.MIN when visits is empty.
 */
package app.model2

import java.time.Instant

data class FamilyDayPlace(val place: String, val latitude: Double, val longitude: Double, val visits: List<Visit>) {
    companion object {
        fun withVisits(fieldsFrom: FamilyDayPlace, visits: List<Visit>) = FamilyDayPlace(fieldsFrom.place, fieldsFrom.latitude, fieldsFrom.longitude, visits)
    }

    fun latestVisit(): Instant = visits.maxOfOrNull { it.end } ?: Instant.MIN
}
