/*
 * Names one attachment with its optional raw bytes and optional content type.
 */
package app.core

class FileAttachment(
    val name: String,
    val data: ByteArray?,
    val contentType: String?
)
