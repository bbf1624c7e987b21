/*
 * Turns rational degree/minute/second text plus a hemisphere reference into signed decimal
 * degrees, and flags screenshots by album path or file name.
 */
package app.model2

import java.util.Locale
import kotlin.math.abs

object CoordinateUtils {
    /**
     * Returns null for null text, a part that is not one numerator/denominator pair, a zero
     * denominator, other than three parts, a blank reference or a result beyond maxValue; e.g.
     * "40/1,30/1,36/1" with reference "s" and negativeRef "S" gives -40.51.
     */
    fun parseDmsCoordinate(
        text: String?,
        reference: String?,
        negativeRef: String,
        maxValue: Double,
    ): Double? {
        if (text == null) return null
        val parts = text.split(',').map { part ->
            val fields = part.trim().split('/')
            // Inside the inline map this return exits parseDmsCoordinate itself.
            if (fields.size != 2) return null
            val numerator = fields[0].trim().toDoubleOrNull() ?: return null
            val denominator = fields[1].trim().toDoubleOrNull()?.takeIf { it != 0.0 } ?: return null
            numerator / denominator
        }
        val dms = parts.takeIf { it.size == 3 } ?: return null
        val upperReference = reference?.let { it.trim().uppercase(Locale.ROOT) }
        val sign = when {
            upperReference == negativeRef -> -1.0
            upperReference.isNullOrEmpty() -> return null
            else -> 1.0
        }
        val value = sign * (dms[0] + dms[1] / 60.0 + dms[2] / 3600.0)
        return value.takeIf { it.isFinite() && abs(it) <= maxValue }
    }

    fun containsScreenshot(albumPath: String?, fileName: String?): Boolean =
        albumPath.orEmpty()
            .lowercase(Locale.ROOT)
            .split('/')
            .any { it.trim() == "screenshot" || it.trim() == "screenshots" } ||
            fileName.orEmpty().trim()
                .lowercase(Locale.ROOT)
                .startsWith("screenshot")

    val EMPTY_LIST = PhotoFileNamesKt.THUMBNAIL_SIZES
}
