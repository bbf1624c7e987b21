package app.intelligence

/**
 * One MP4/QuickTime box: it starts at [offset] (in the file, or in the buffer being scanned), its
 * header takes [headerSize] bytes (8, or 16 with a 64-bit size) and the whole box [size] bytes.
 */
class UserSettingsCompanion(val offset: Long, val headerSize: Int, val type: String, val size: Long) {
    /** Where the box's payload starts. */
    fun dataStart(): Long = offset + headerSize

    /** Where the box ends (exclusive). */
    fun end(): Long = offset + size
}
