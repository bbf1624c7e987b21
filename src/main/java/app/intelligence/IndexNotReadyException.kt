package app.intelligence

/** Thrown by a search while the photo engine is off or has no index yet. */
class IndexNotReadyException : IntelligenceException("The photo index is not ready")
