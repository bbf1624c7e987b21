package app.intelligence

/**
 * The type of a SentencePiece vocabulary piece, with the number tokenizer.model stores for it.
 */
enum class PieceType(val value: Int) {
    normal(1),
    unknown(2),
    control(3),
    user_defined(4),
    unused(5),
    byte(6),
}
