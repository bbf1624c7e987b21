/*
 * Immutable value with a title, text lines, ids, an optional note and start.
 */
package app.ui2

data class PhotoSheet(val title: String,
                      val lines: List<String>,
                      val ids: List<String>,
                      val note: String?,
                      val start: String?)
