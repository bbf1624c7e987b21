package app.intelligence

/**
 * The image-embedding scores one analysis shares with the food matcher: per prompt, pooled per
 * concept, the best patch score per concept (null without patches) and the trimmed mean of the
 * prompt scores.
 */
class PredictionInput(
    val promptScores: FloatArray,
    val conceptScores: FloatArray,
    val patchScores: FloatArray?,
    val meanScore: Float,
)
