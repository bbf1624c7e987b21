package app.intelligence

/**
 * A relative or install path that could escape its directory or is malformed. The message is
 * "Invalid path: " followed by detail.
 */
class PathValidationException(detail: String) : IntelligenceException("Invalid path: $detail")
