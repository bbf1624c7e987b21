package app.photos

import app.model2.CyviDexStatement

/**
 * What a profile shows: an optional summary, its statement fields, and
 * how many entries are hidden.
 */
data class Statements(
    val summary: CyviDexStatement?,
    /** Statements, in display order. */
    val fields: List<PhotoStatementField>,
    val hidden: Int,
)
