/*
 * Stores delivered file bytes on disk at directory/fileId/name and resolves that path. storeFile
 * first checks the bytes against the delivered size and returns early when a file of the same
 * length already exists. Otherwise it writes a temporary file beside the destination and renames
 * it into place.
 */
package app.model2

import java.io.File
import java.io.IOException
import java.util.UUID

object FileCache {
    /**
     * Limits identifiers to 1 to 256 letters, digits, underscores or hyphens, so a fileId cannot
     * contain a dot or a path separator.
     */
    val IDENTIFIER_PATTERN = Regex("[A-Za-z0-9_-]{1,256}")

    fun storeFile(directory: File, delivered: DeliveredFile, bytes: ByteArray) {
        // A sizeBytes of -1 skips the size check. For example, sizeBytes 10 with 12 bytes throws,
        // and so does any empty array.
        if (bytes.isEmpty() || (delivered.sizeBytes != -1L && delivered.sizeBytes != bytes.size.toLong()))
            throw IllegalArgumentException("Cached bytes do not match the file")

        val destination = resolveFile(directory, delivered)
        // An existing file with the same length counts as already cached and is left unchanged.
        if (destination.isFile && destination.length() == bytes.size.toLong()) return

        val parent = destination.parentFile ?: throw IOException("Cannot prepare the file directory")
        if (!parent.isDirectory && !parent.mkdirs()) throw IOException("Cannot prepare the file directory")
        val temporary = File(parent, ".${UUID.randomUUID()}.part")
        try {
            temporary.writeBytes(bytes)
            if (destination.exists() && !destination.delete()) throw IOException("Cannot replace a cached file")
            if (!temporary.renameTo(destination)) throw IOException("Cannot store the file")
        } finally {
            // If writing or renaming fails, this removes the partial temporary file; after a
            // successful rename the temporary path no longer exists.
            temporary.delete()
        }
    }

    fun resolveFile(directory: File, delivered: DeliveredFile): File {
        if (!IDENTIFIER_PATTERN.matches(delivered.fileId)) throw IllegalArgumentException("Invalid file identifier")
        return File(File(directory, delivered.fileId), safeName(delivered.name))
    }

    // Drops control characters and path separators so the name stays a single path segment.
    private fun safeName(source: String): String {
        val clean = buildString(source.length) {
            for (character in source) {
                if (!Character.isISOControl(character)) append(character)
            }
        }
        return clean
            .replace('/', '_')
            .replace('\\', '_')
            .replace(':', '_')
            .trim { it == '.' || it.isWhitespace() }
            .ifEmpty { "file" }
    }
}
