/*
 * Describes a preview image by file id and pixel size. FILE_ID_PATTERN matches 1 to 256 letters,
 * digits, underscores or hyphens.
 */
package app.model2

import kotlinx.serialization.Serializable

@Serializable
data class ImagePreview(
	val fileId: String,
	val width: Int,
	val height: Int,
) {
	companion object {
		@JvmField val FILE_ID_PATTERN = Regex("""[A-Za-z0-9_-]{1,256}""")
	}
}
