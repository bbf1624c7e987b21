package app.model2

/**
 * Flags text that touches health, religion, sexuality, ethnicity, politics or children.
 */
internal object SensitiveTextDetector {

  /**
   * Each entry matches the start of a word, so "diagnos" catches "diagnosis" and "child" catches
   * "children", but "grandchild" does not match. Words split at any non a-z character after
   * lowercasing: "children's" gives "children" and "s", and "café" gives "caf".
   */
  private val sensitiveKeywords = listOf(
    // health
    "hospital", "clinic", "medical", "medicine", "medication", "doctor", "nurse", "patient",
    "surgery", "surgical", "therapy", "disease", "illness", "diagnos", "pregnan", "disabilit",
    "wheelchair", "pharmac", "health",
    // religion
    "church", "mosque", "synagogue", "temple", "shrine", "cathedral", "chapel", "worship",
    "prayer", "religio", "christian", "muslim", "jewish", "hindu", "buddhis", "catholic",
    // sex/sexuality
    "sexual", "lesbian", "lgbt", "queer",
    // race/ethnicity/politics
    "ethnic", "racial", "politic", "protest", "election", "democrat", "republican", "campaign",
    // family/children
    "infant", "toddler", "child", "school", "kindergarten", "playground", "daycare", "nursery",
    "stroller",
  )

  /** Words that count as sensitive only when a word of the text equals them exactly. */
  private val exemptWords = setOf(
    "gay", "pride", "race", "rally", "baby", "babies", "kid", "kids",
  )

  /** True when a word of [text] is one of [exemptWords] or starts with one of [sensitiveKeywords]. */
  fun isSensitive(text: String): Boolean =
    text.lowercase()
      .split(Regex("[^a-z]+"))
      .filter { it.isNotEmpty() }
      .any { word -> word in exemptWords || sensitiveKeywords.any { keyword -> word.startsWith(keyword) } }
}
