/*
 * Exception whose message prefixes the given detail about missing model assets.
 */
package app.intelligence

class ModelAssetsMissingException(detail: String) : IntelligenceException("Model assets are missing: " + detail)
