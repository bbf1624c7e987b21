package app.model2

/**
 * One part of a rendered message: a Markdown text or a generated widget. Callers switch over the
 * kinds exhaustively.
 */
sealed interface MessagePart
