package app.intelligence

/** Max, mean, min and standard deviation of a query's similarities to a set of embeddings. */
class SimilarityStats {
    var max = 0.0
    var mean = 0.0
    var min = 0.0
    var stdDev = 0.0
}
