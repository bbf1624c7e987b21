/*
 * Writes one visit's analysis results to the database when invoked. It replaces the visit's
 * cuisine and activity rows, upserts the chosen place and up to three ranked alternatives, and
 * links the visit's photos to each of them. It then updates the visit row with address, place and
 * detail fields. The searchResult and detailsRef holders are read only at invocation, so whatever
 * they contain then is what gets saved. The return value is whatever executeChanges gives for the
 * final UPDATE.
 */
package app.intelligence

import kotlin.jvm.internal.Ref
import kotlinx.serialization.builtins.ListSerializer

internal class VisitSaveTask(
    private val database: PlaceSyncer,
    private val visitId: String,
    private val cuisineEvidence: List<Map.Entry<String, CuisineEvidence>>,
    private val activities: List<VisitActivity>,
    private val place: ScoredPoi?,
    private val photoIds: List<String>,
    private val searchResult: Ref.ObjectRef<PlaceDecision?>,
    private val address: ValueBundle?,
    private val placeMethod: String,
    private val userEdited: Boolean,
    private val autoResolved: Boolean,
    private val detailsJson: String,
    private val detailsRef: Ref.ObjectRef<List<Prediction>>,
) : () -> Any? {
    override fun invoke(): Any? {
        val db = database.context.db
        // Deleting first makes the stored cuisines exactly match cuisineEvidence, and an empty
        // list clears them. Each cuisine's reasons are joined with "; ".
        db.executeChanges("DELETE FROM visit_cuisines WHERE visit_id = ?", listOf(visitId))
        for ((cuisineID, evidence) in cuisineEvidence) {
            db.executeChanges(
                "INSERT OR REPLACE INTO visit_cuisines(visit_id, cuisine_id, evidence) VALUES(?,?,?)",
                listOf(visitId, cuisineID, evidence.reasons.joinToString("; ")),
            )
        }
        // Activities follow the same delete-then-insert pattern, so rows from an earlier run are
        // not left behind.
        db.executeChanges("DELETE FROM visit_activities WHERE visit_id = ?", listOf(visitId))
        for (a in activities) {
            db.executeChanges(
                "INSERT OR REPLACE INTO visit_activities(visit_id, activity_id, source, confidence) VALUES(?,?,?,?)",
                listOf(visitId, a.activityID, a.source, a.confidence),
            )
        }
        // The chosen place is stored under the key "poi:" plus its id, and each photo is linked to
        // it with kind 'assigned'.
        if (place != null) {
            val poi = place.poi
            val key = "poi:${poi.id}"
            database.upsertPlace(key, "venue", poi.name, poi.displayCategory, poi.country, poi.latitude, poi.longitude)
            for (id in photoIds) {
                db.executeChanges(
                    "INSERT OR IGNORE INTO place_photos(place_id, asset_id, kind) VALUES(?,?,'assigned')",
                    listOf(key, id),
                )
            }
        }
        // Alternatives skip the chosen place, drop any below probability 0.05 and keep the first
        // three in ranked order. For example, 0.6 (chosen), 0.2, 0.04, 0.1, 0.07, 0.06 leaves 0.2,
        // 0.1 and 0.07, each linked with kind 'nearby'.
        for (candidate in (searchResult.element?.ranked ?: emptyList())
            .filter { candidate -> candidate.poi.id != place?.poi?.id && candidate.probability >= 0.05 }
            .take(3)
        ) {
            val poi = candidate.poi
            val key = "poi:${poi.id}"
            database.upsertPlace(key, "venue", poi.name, poi.displayCategory, poi.country, poi.latitude, poi.longitude)
            for (id in photoIds) {
                db.executeChanges(
                    "INSERT OR IGNORE INTO place_photos(place_id, asset_id, kind) VALUES(?,?,'nearby')",
                    listOf(key, id),
                )
            }
        }
        val countryCode = address?.getValue("country_code")?.asString()
        val locality = address?.getValue("locality")?.asString()
        val localityId = address?.getValue("locality_id")?.asString()
        val placeId = place?.let { "poi:${it.poi.id}" }
        // If building the predictions JSON fails, events_json stores "[]" and the save continues.
        val restaurantPayload = runCatching {
            ManifestCodec.toJsonString(ManifestCodec.toPlainValue(ValueCodec.JSON_FORMAT.c(ListSerializer(Prediction.serializer()), detailsRef.element)))
        }.getOrDefault("[]")
        // resolved is 0 only when the place was auto-resolved and not user-edited; every other
        // combination stores 1.
        val resolved = if (userEdited) 1 else if (autoResolved) 0 else 1
        // A null address or place leaves the matching columns null, and place_confidence takes the
        // chosen place's probability.
        return db.executeChanges(
            "UPDATE visits SET country_code = ?, locality = ?, locality_id = ?, place_id = ?, place_name = ?, place_category = ?, place_confidence = ?,\n  place_method = ?, events_json = ?, resolved = ?, details_json = ? WHERE visit_id = ?",
            listOf(countryCode, locality, localityId, placeId, place?.poi?.name, place?.poi?.displayCategory, place?.probability, placeMethod, restaurantPayload, resolved, detailsJson, visitId),
        )
    }
}
