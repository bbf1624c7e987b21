/*
 * Holds the results of analysing one screenshot. Every field except recipe and entities is var and
 * can be reassigned after construction, and because equals and hashCode read the current values,
 * the hash changes when they do.
 */
package app.intelligence

data class ScreenshotAnalysis(
    val recipe: String,
    var appKind: String,
    var topic: String,
    var action: String,
    var confidence: Map<String, Float>,
    var sensitivity: List<String>,
    var eventTime: String?,
    var temporalRelation: String,
    val entities: List<String>?,
    var entityStatus: String,
    var ocrText: String,
    var annotatedText: String,
)
