package app.intelligence

/** A face box found in an asset. */
data class Face(val assetID: String, val box: NormalizedRect)
