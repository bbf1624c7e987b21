/*
 * Pairs an optional file with a key string that scopes storage.
 */
package app.photos

import java.io.File

class LocalModel(
	val file: File?,
	val key: String
)
