/*
 * A file-private pair of an id and its text lines.
 */
package app.photos

private data class Reading(val id: String, val lines: List<String>)
