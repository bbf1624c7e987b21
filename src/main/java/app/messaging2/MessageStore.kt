package app.messaging2

import app.intelligence.DamagedItemException
import app.intelligence.FileImageSource
import app.intelligence.HalfFloats
import app.intelligence.ImageSource
import app.intelligence.JsonUtil
import app.intelligence.ModelAssetsMissingException
import java.io.File

/**
 * The installed resource packs under [root] (the resource side of the merged df.v_2 store, whose
 * other helpers are not needed here). A file is looked up in [root] and then in [overlayRoots];
 * [config] is the string map read from geography/layout.json of the first root that has one, for
 * example its "placeNamesCities" entry.
 */
class MessageStore(val root: File, val overlayRoots: List<File> = emptyList()) {
    val config: Map<String, String> = (listOf(root) + overlayRoots)
        .map { File(it, "geography/layout.json") }
        .filter { it.isFile }
        .firstNotNullOfOrNull { file ->
            (runCatching { JsonUtil.parseJsonBytes(file.readBytes()) }.getOrNull() as? Map<*, *>)
                ?.entries?.mapNotNull { (key, value) -> (value as? String)?.let { Pair(key as String, it) } }?.toMap()
        } ?: emptyMap()

    /** The file in the first root that has it; without one, the path under [root], which callers test with exists(). */
    fun resolveFile(relativePath: String): File =
        (listOf(root) + overlayRoots).map { File(it, relativePath) }.firstOrNull { it.exists() } ?: File(root, relativePath)

    /** The JSON object stored at [relativePath]; a missing file or one that is not a JSON object is an error. */
    fun readJson(relativePath: String): Map<*, *> {
        val file = resolveFile(relativePath)
        if (!file.isFile) {
            throw ModelAssetsMissingException(relativePath)
        }
        return runCatching { JsonUtil.parseJsonBytes(file.readBytes()) }.getOrNull() as? Map<*, *>
            ?: throw DamagedItemException(relativePath)
    }

    /** The bytes of the file at [relativePath]; a missing or unreadable file is reported as missing assets. */
    fun readAssetBytes(relativePath: String): ByteArray {
        val file = resolveFile(relativePath)
        if (!file.isFile) {
            throw ModelAssetsMissingException(relativePath)
        }
        return runCatching { file.readBytes() }.getOrNull() ?: throw ModelAssetsMissingException(relativePath)
    }

    /** Where an ONNX session loads the model at [relativePath] from: the file itself. */
    fun openResource(relativePath: String): ImageSource {
        val file = resolveFile(relativePath)
        if (!file.isFile) {
            throw ModelAssetsMissingException(relativePath)
        }
        return FileImageSource(file)
    }

    /** [expectedCount] half floats stored little-endian at [relativePath]; any other size is damaged. */
    fun readFloatArray(relativePath: String, expectedCount: Int?): FloatArray {
        val bytes = readAssetBytes(relativePath)
        // Two bytes per half float: 6 bytes give 3 values.
        if (bytes.size % 2 != 0 || expectedCount != bytes.size / 2) {
            throw DamagedItemException("$relativePath: expected $expectedCount values, found ${bytes.size / 2}")
        }
        return HalfFloats.fromHalfBytes(bytes)
    }
}
