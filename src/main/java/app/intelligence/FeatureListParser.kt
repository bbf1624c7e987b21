package app.intelligence

/** Reads the `Features` entry of a `key: value` text listing. */
internal object FeatureListParser
{
    /** Feature names grouped under each key. */
    public val featureGroups: Map<String, List<String>> = mapOf(
        "sme" to listOf("sme", "ssve"),
        "sve" to listOf("sve"),
    )

    /** Returns the whitespace-separated flags of the first `Features` line, or `null` when there is none. */
    public fun parseFeatures(line: String): Set<String>?
    {
        // Only the first line whose trimmed key is "Features" counts; any later ones are ignored.
        val body = line.lineSequence().firstOrNull { it.substringBefore(':').trim() == "Features" } ?: return null
        val rest = body.substringAfter(':').trim()
        val ids = rest.split(Regex("\\s+"))
        // Empty pieces are dropped, so "Features:" with no value gives an empty set, not null, and
        // "Features: a b" gives {a, b}.
        return ids.filter { it.isNotEmpty() }.toSet()
    }

}
