package app.model2

import kotlinx.serialization.Serializable

/**
 * One statement of a CyviDex profile: its text and the evidence items it rests on. A statement
 * without evidence decodes with an empty list.
 */
@Serializable(with = CyviDexStatementSerializer::class)
data class CyviDexStatement(
    val text: String,
    val evidence: List<CyviDexEvidenceRef> = emptyList(),
)
