package app.intelligence

/** How one download request ended: the body is on disk, or the server answered with an error. */
sealed interface DownloadOutcome

object DownloadComplete : DownloadOutcome

/** The error status and body the server sent instead of the file. */
class DownloadFailed(val status: Int, val body: ByteArray) : DownloadOutcome
