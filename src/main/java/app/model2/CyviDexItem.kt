/*
 * Serializable item in which only text is required; other fields default.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable data class CyviDexItem(
  val kind: String = "", val title: String = "", val text: String, val photos: Int = 0, val hash: String = "",
)
