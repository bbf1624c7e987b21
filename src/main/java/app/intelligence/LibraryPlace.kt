/*
 * Holds a place's id, display name and kind as immutable strings.
 */
package app.intelligence

data class LibraryPlace(val id: String, val name: String, val kind: String)
