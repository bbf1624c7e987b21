package app.intelligence

/**
 * The message gets a prefix. For example, the detail "load failed" gives "Model error: load
 * failed".
 */
public class ModelException(detail: String) : IntelligenceException("Model error: $detail")
