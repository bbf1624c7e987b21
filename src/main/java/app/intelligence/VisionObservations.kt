/*
 * Mutable vision results with failures keyed by string; equals compares featurePrint arrays by
 * reference.
 */
package app.intelligence

data class VisionObservations(
    var classifications: List<ExternalLabel>,
    var salientRegions: List<NormalizedRect>,
    var textLines: List<RecognizedLine>,
    var faces: List<DetectedFace>,
    var featurePrint: FloatArray,
    var failures: Map<String, String>,
)
