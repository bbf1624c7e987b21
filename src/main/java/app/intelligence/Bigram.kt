package app.intelligence

/**
 * A candidate merge of the symbols at left and right into one piece of the given score and byte
 * length.
 */
class Bigram(
    val left: Int,
    val right: Int,
    val score: Float,
    val length: Int,
) {
    /**
     * The higher score wins; on equal scores the pair further left wins, as in SentencePiece.
     */
    fun isBetterThan(other: Bigram): Boolean =
        score > other.score || (score == other.score && left < other.left)
}
