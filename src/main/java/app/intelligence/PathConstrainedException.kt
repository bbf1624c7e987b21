package app.intelligence

/**
 * Networks exist but the request may use none of them; [reason] is "cellular", "expensive" or
 * "constrained".
 */
class PathConstrainedException(val reason: String) : IntelligenceException("Network path is not allowed: $reason")
