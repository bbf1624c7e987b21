package app.rewind

import app.model2.UploadManifest

/** Audio bytes for an account together with their upload manifest. */
data class PendingAudio(val accountId: String, val manifest: UploadManifest, val bytes: ByteArray)
