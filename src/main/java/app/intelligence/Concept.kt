package app.intelligence

/** A searchable concept with its aliases, parents and prompts. */
data class Concept(
    val index: Int,
    val id: String,
    val label: String,
    val kind: String,
    val domain: String,
    val aliases: List<String>,
    val parentIDs: List<String>,
    val prompts: List<String>,
)
