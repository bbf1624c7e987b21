package app.util

/**
 * Thrown when the app meets a state or an input it was not built for: a branch with no case, a
 * damaged model file. [code] travels with the reports made from it (0 for the non-fatal ones).
 */
class ConfigurationException @JvmOverloads constructor(message: String? = null, val code: Int = 0) :
    RuntimeException(message)
