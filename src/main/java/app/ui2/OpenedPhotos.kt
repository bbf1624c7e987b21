/*
 * Holds an id together with an ordered list of photo strings.
 */
package app.ui2

data class OpenedPhotos(val id: String, val photos: List<String>)
