package resources

/** Reads a file of the installed model pack by its path inside the pack (e.g. "resources/image-relevance-model.json"). */
fun interface ResourceLoader {
    fun read(path: String): ByteArray
}
