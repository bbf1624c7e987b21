/*
 * Holds one page of photo search results. Equality and hashing cover total, reading and matches,
 * so pages with equal content compare and hash alike.
 */
package app.photos

import java.util.ArrayList

internal class PhotoSearchPage(
	val total: Int,
	val reading: String?,
	val matches: List<Match>,
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PhotoSearchPage) return false
		return matches == other.matches && total == other.total && reading == other.reading
	}

	override fun hashCode(): Int = (matches.hashCode() * 31 + total) * 31 + (reading?.hashCode() ?: 0)

	override fun toString(): String = "PhotoSearchPage(matches=$matches, total=$total, reading=$reading)"

	companion object
}
