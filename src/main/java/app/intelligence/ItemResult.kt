package app.intelligence

/** Dense ranking over the vector store: asset ids in store order with, per position, the best
 *  query similarity, the neutral baseline and the relevance probability. */
internal class ItemResult(
    val ids: List<String>,
    val best: FloatArray,
    val baseline: FloatArray,
    val probabilities: DoubleArray,
)
