package app.intelligence

/** A dish-head concept's calibrated head, kNN and support scores with the raw cosine and support. */
class ScoredDish(
    val concept: Int,
    val headScore: Float,
    val knnScore: Float,
    val docsScore: Float?,
    val cosine: Float,
    val support: Float?,
)
