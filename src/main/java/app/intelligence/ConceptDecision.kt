package app.intelligence

/** How one candidate concept was judged: its posterior, whether it was accepted, and the features behind it. */
data class ConceptDecision(
    val conceptID: String,
    val label: String,
    val kind: String,
    val posterior: Double,
    val accepted: Boolean,
    val features: Map<String, Double>,
)
