/*
 * Holds a card's media reference as a serializable value; alt defaults to empty, and width and
 * height may be null.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
public data class CardMedia(
	val fileId: String,
	val mediaType: String,
	val alt: String = "",
	val width: Int? = null,
	val height: Int? = null,
) {
	public companion object {
		/** `{1,256}` URL-safe token. */
		public val FILE_ID_PATTERN: Regex = Regex("[A-Za-z0-9_-]{1,256}")
	}
}
