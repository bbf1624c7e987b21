package app.intelligence

/**
 * Thrown when a model file such as tokenizer.model cannot be used.
 */
class ConfigurationException(message: String) : IntelligenceException(message)
