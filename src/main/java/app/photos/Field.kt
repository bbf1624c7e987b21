/*
 * Groups a key, a title and a mutable list of statement strings.
 */
package app.photos

data class Field(
	val key: String,
	val title: String,
	val statements: ArrayList<String>
)
