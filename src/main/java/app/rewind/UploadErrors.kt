/*
 * Turns upload failures and recording stops into short text, classifies failures as permanent or
 * retryable, and runs one upload round trip for a pending batch. awaitUploadReceipt posts the
 * manifest, follows the ticket status the server returns, then checks the receipt against the
 * batch it sent.
 */
package app.rewind

import ai.impo.nativebridge.EchoStopReason
import app.model2.ApiClient2
import app.model2.ApiException2
import app.model2.BatchReceipt
import kotlinx.serialization.json.Json as HttpClient
import app.model2.UploadManifest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UploadErrors {
    val retryableStatusCodes = setOf(401, 408, 425, 429)

    fun describeFailure(e: Throwable?): String? {
        if (e == null) return null
        return if (e is ApiException2) {
            val status = e.statusCode
            // Keeps only letters, digits and underscores, then caps at 48 characters, so a code
            // like "rate-limit!" becomes "ratelimit".
            val code = e.errorCode.filter { it.isLetterOrDigit() || it == '_' }
            "status=${status} code=${code.take(48)}"
        } else {
            "cause=${e.javaClass.name}"
        }
    }

    fun isPermanentFailure(failure: Throwable): Boolean {
        val api = failure as? ApiException2 ?: return false
        // This error code counts as retryable whatever its status.
        if (api.errorCode == "upload_http_error") return false
        // Only 4xx statuses outside the retryable set are permanent: 404 is permanent, while 429
        // and any 5xx are not.
        return api.statusCode in 400..499 && api.statusCode !in retryableStatusCodes
    }

    fun stopMessage(
        stop: EchoStopReason,
        elapsed: String?,
        unsavedCount: Int
    ): String? {
        val reason = when (stop) {
            // With a null elapsed value the reason is null and drops out of the message.
            EchoStopReason.LENGTH -> elapsed?.let { "Rewind stopped after $it." }
            else -> stop.message
        }
        val compact = listOfNotNull(
            reason,
            "Some audio didn't reach Impo before you stopped and wasn't saved.".takeIf {
                unsavedCount > 0
            }
        ).joinToString(" ")
        // Null when there is neither a reason nor unsaved audio.
        return compact.ifEmpty { null }
    }

    // Registers the upload, sends the bytes when the server asks for them,
    // and checks that the returned receipt belongs to the requested batch.
    suspend fun awaitUploadReceipt(
        client: ApiClient2,
        state: PendingAudio
    ): BatchReceipt {
        val path = listOf("listening", "uploads")
        val body = HttpClient.encodeToJsonElement(UploadManifest.serializer(), state.manifest)
        val ticket = withContext(Dispatchers.IO) {
            client.sendEnvelope(path = path, body = body)
        }
        // "uploaded" means the server already holds the bytes, "upload" means they must be sent
        // first, and "accepted" carries the receipt inline, where checkNotNull throws if it is
        // absent.
        val receipt = when (ticket.status) {
            "uploaded" -> client.fetchReceipt(state.manifest.batch.batchId)
            "upload" -> {
                withContext(Dispatchers.IO) {
                    uploadFromTicket(ticket, client, state.bytes)
                }
                client.fetchReceipt(state.manifest.batch.batchId)
            }

            "accepted" -> checkNotNull(ticket.receipt)

            else -> throw IllegalStateException("Unknown upload status")
        }
        val batch = state.manifest.batch
        // The receipt must be accepted and match the batch id, stream id and sequence.
        if (receipt.status != "accepted" ||
            receipt.batchId != batch.batchId ||
            receipt.streamId != batch.streamId ||
            receipt.sequence != batch.sequence
        ) {
            throw IllegalArgumentException("Mismatched upload receipt")
        }
        return receipt
    }
}
