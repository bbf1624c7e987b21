/*
 * Saves MyPhotosOptions as JSON in the storage directory, creating it if needed, by writing a
 * temporary file and renaming it to the final name; a failed rename throws.
 */
package app.photos

import kotlinx.serialization.KSerializer
import java.io.File

class OptionsFileWriter {
    fun serializer(): KSerializer<MyPhotosOptions> = MyPhotosOptions.serializer()

    fun writeOptions(storage: LocalModel, options: MyPhotosOptions) {
        val directory = storage.file!!
        directory.mkdirs()
        val tmpFile = File(directory, "impo-options.json.tmp")
        tmpFile.writeText(MyPhotosOptions.json.encodeToString(serializer(), options))

        val finalFileName = "impo-options.json"
        if (!tmpFile.renameTo(File(directory, finalFileName))) {
            throw IllegalStateException("Check failed.")
        }
    }
}
