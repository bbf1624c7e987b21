/*
 * Serializable count summary; the no-argument constructor gives zero and an empty map.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable data class MemorySummary(val total: Int, val categories: Map<String, Int>) {
  constructor() : this(0, emptyMap())
}
