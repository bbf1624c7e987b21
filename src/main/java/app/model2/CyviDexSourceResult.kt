/*
 * Holds an outcome string with an optional source, can be serialized, and compares and hashes
 * instances by both values.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
internal class CyviDexSourceResult(
	val outcome: String,
	val source: CyviDexSource? = null,
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CyviDexSourceResult) return false
		if (outcome != other.outcome) return false
		if (source != other.source) return false
		return true
	}

	override fun hashCode(): Int {
		val outcomeHash = outcome.hashCode()
		// A null source contributes 0, which leaves 31 times the outcome hash.
		val result = 31 * outcomeHash + (source?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String = "CyviDexSourceResult(outcome=$outcome, source=$source)"
}
