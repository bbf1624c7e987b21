package app.util

/**
 * A failure that the code treats as a broken invariant rather than a user error: a state that must
 * not be reached, or bundled data in a shape the code can't use. code is an optional numeric
 * detail (0 when none).
 */
class ConfigurationException @JvmOverloads constructor(message: String? = null, val code: Int = 0) :
    RuntimeException(message)
