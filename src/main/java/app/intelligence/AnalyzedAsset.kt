package app.intelligence

/**
 * Because embedding is a FloatArray, the generated equals and hashCode compare it by reference,
 * not by content.
 */
data class AnalyzedAsset(
    val asset: LibraryAsset,
    val previewSHA256: String,
    var embedding: FloatArray,
    var hubness: Float,
    val labels: List<Any>,
    val food: FoodAnalysis,
    val classifications: List<Any>,
    val textLines: List<Any>,
    val signText: String,
    var screenshot: ScreenshotAnalysis?,
    val faces: List<Any>,
    val sensitivity: List<Any>,
    val sharpness: Double,
    // (seconds into the video, encoded frame vector), stored one row per frame in video_frames (hex).
    var videoFrames: List<Pair<Double, ByteArray>> = emptyList(),
    val visionFailures: Map<String, Any>,
    val isIndexed: Boolean = true,
    var labelModelSHA256: String = "",
    val visionSource: String = "Apple Vision",
)
