/*
 * Serializable wrapper around a single EchoRecord, stored under segment.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class SegmentResponse(
    val segment: EchoRecord,
)
