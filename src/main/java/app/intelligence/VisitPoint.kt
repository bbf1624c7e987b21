package app.intelligence

/** One located photo of a visit: where it was taken and its [distance] in meters from the visit's centre. */
data class VisitPoint(val latitude: Double, val longitude: Double, val distance: Double)
