/*
 * Marker that holds a list of Person values.
 */
package app.model2

import app.intelligence.Person

data class Faces(val people: List<Person>) : Marker
