package app.ui2

import android.text.StaticLayout

/** One laid-out text row for export, with its line index, spacing and height. */
data class ExportRow(
    val layout: StaticLayout,
    val line: Int,
    val gap: Float,
    val height: Float,
    /** Whether this row is kept together with the row after it. */
    val keepNext: Boolean,
)
