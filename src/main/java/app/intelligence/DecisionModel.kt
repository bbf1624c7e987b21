package app.intelligence

import kotlinx.serialization.Serializable

/**
 * The POI decision model read from decision-model.json: a linear scorer for candidates and for
 * the "none" option ([weights]) and the rule that turns probabilities into an assignment ([policy]).
 */
@Serializable
data class DecisionModel(
    val version: String = "",
    val weights: DecisionWeights,
    val policy: DecisionPolicy,
)

/**
 * Per-feature weights with the mean and scale each value is standardized by; the candidate lists
 * and the context lists each line up by position with their feature names.
 */
@Serializable
data class DecisionWeights(
    val candidateFeatures: List<String>,
    val candidateWeights: List<Double>,
    val candidateMeans: List<Double>,
    val candidateScales: List<Double>,
    val candidateBasis: List<BasisEntry>? = null,
    val contextFeatures: List<String>,
    val contextWeights: List<Double>,
    val contextMeans: List<Double>,
    val contextScales: List<Double>,
    val contextBasis: List<BasisEntry>? = null,
    val contextIntercept: Double,
    /** Logits are divided by this. */
    val temperature: Double,
    /** Standardized values are clipped to plus or minus this. */
    val clip: Double,
)

/** One basis function of a weight; only "linear" at its own position is known. */
@Serializable
data class BasisEntry(
    val label: String,
    val basisCount: Int,
)

/** When the top candidate may be assigned without a text override. */
@Serializable
data class DecisionPolicy(
    val autoAssign: Boolean,
    val minProbability: Double,
    val minMargin: Double,
    /** Added to the "none" logit after the temperature division. */
    val noneBias: Double,
)
