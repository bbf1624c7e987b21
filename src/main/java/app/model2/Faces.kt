package app.model2

/**
 * Marker holding the people list; nothing here requires it to be non-empty.
 */
data class Faces(val people: List<Person>) : Marker
