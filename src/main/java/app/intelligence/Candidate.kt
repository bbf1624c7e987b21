package app.intelligence

/** A scored concept with its probability, acceptance and feature values. */
public data class Candidate(
    val conceptID: String,
    val label: String,
    val kind: String,
    val probability: Double,
    val accepted: Boolean,
    val features: HashMap<String, Double>,
)
