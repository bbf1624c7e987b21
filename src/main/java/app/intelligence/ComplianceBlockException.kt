package app.intelligence

/**
 * Thrown when a value cannot be written into a signed manifest, e.g. a non-integer number.
 */
class ComplianceBlockException(message: String) : IntelligenceException(message)
