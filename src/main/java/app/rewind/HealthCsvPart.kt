/*
 * Describes one CSV part file: its name, byte size, sha256 string, row count, the metrics it
 * covers and its part number.
 */
package app.rewind

import java.io.File

internal data class HealthCsvPart(
    val file: File,
    val name: String,
    val bytes: Long,
    val sha256: String,
    val rows: Int,
    val metrics: List<String>,
    val part: Int,
)
