package app.model2

/** An image picked for upload, decoded to its pixel size; [bytes] are the (re-encoded) file contents. */
class DecodedImage(val bytes: ByteArray, val mediaType: String, val width: Int, val height: Int)
