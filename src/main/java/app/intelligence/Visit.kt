/*
 * Records a visit: its episode, start and end instants, asset IDs, and a centre with radius and
 * optional best accuracy.
 */
package app.intelligence

import java.time.Instant
import java.util.ArrayList

internal data class Visit(
    var id: String,
    var episodeID: String,
    var start: Instant,
    var end: Instant,
    var assetIDs: ArrayList<String>,
    var latitude: Double,
    var longitude: Double,
    var radiusMeters: Double,
    var bestHorizontalAccuracyMeters: Double?
)
