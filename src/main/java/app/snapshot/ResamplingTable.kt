package app.snapshot

/**
 * Fixed-point resampling weights for one dimension: target sample i reads ranges[2i+1] source
 * samples from ranges[2i], weighted by weights[i*width + k]; [width] is the tap count per sample.
 */
class ResamplingTable(val width: Int, val ranges: IntArray, val weights: IntArray)
