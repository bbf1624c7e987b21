/*
 * Carries message text with its attachments, optional content type, optional reason and a marked
 * flag.
 */
package app.core

class ContentBundle(
    val text: String,
    val files: List<FileAttachment>,
    val contentType: String?,
    val reason: String?,
    val marked: Boolean
) {
    /**
     * Builds an unmarked bundle, so marked is false.
     */
    constructor(text: String, files: List<FileAttachment>, contentType: String?, reason: String? = null) :
        this(text, files, contentType, reason, false)
}
