package app.intelligence

import kotlinx.serialization.Serializable

/**
 * A WindowMode variant whose only serialized property is span.
 */
@Serializable public data class Sliding(val span: TimeSpan) : WindowMode()
