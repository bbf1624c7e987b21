package app.messaging2

import app.intelligence.DamagedItemException
import app.intelligence.FileImageSource
import app.intelligence.HalfFloats
import app.intelligence.ImageSource
import app.intelligence.JsonUtil
import app.intelligence.ModelAssetsMissingException
import app.model2.JsonHolder2
import app.model2.OutboxEntrySerializer
import java.io.File
import kotlinx.coroutines.sync.withLock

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
        if (bytes.size % 2 != 0 || (expectedCount != null && expectedCount != bytes.size / 2)) {
            throw DamagedItemException("$relativePath: expected $expectedCount values, found ${bytes.size / 2}")
        }
        return HalfFloats.fromHalfBytes(bytes)
    }

    // ---- The chat outbox side of the merged store (df.v_2's message files), kept per account and conversation ----

    private val outboxLock = kotlinx.coroutines.sync.Mutex()
    private val deliveries = LinkedHashMap<Pair<String, String?>, List<app.model2.OutboxEntry>>()
    private val unreadableDeliveries = LinkedHashMap<Pair<String, String?>, List<kotlinx.serialization.json.JsonElement>>()
    private val failedDeliveryReads = LinkedHashSet<Pair<String, String?>>()
    private val failedMessageReads = LinkedHashSet<Pair<String, String?>>()

    /** The send in progress or last failed ([app.model2.OutboxEntry]) of a conversation; null when none. */
    internal suspend fun getMessageAsync(accountId: String, threadId: String?): app.model2.OutboxEntry? =
        outboxLock.withLock { readOutboxMessage(accountId, threadId) }

    /** SuspendFetchContinuation's name for [getMessageAsync]. */
    internal suspend fun message(accountId: String, threadId: String?): app.model2.OutboxEntry? = getMessageAsync(accountId, threadId)

    /** The earlier failed sends kept for a retry, in their saved order. */
    internal suspend fun getMessagesAsync(accountId: String, threadId: String?): List<app.model2.OutboxEntry> =
        outboxLock.withLock { listOutboxMessages(accountId, threadId) }

    /**
     * Why a send is refused: a saved message of this conversation could not be read (the file is
     * kept as it is); null when every saved message was read.
     */
    internal suspend fun hasPendingMessages(accountId: String, threadId: String?): String? = outboxLock.withLock {
        val key = Pair(accountId, threadId)
        if (key in failedMessageReads || key in failedDeliveryReads || !unreadableDeliveries[key].isNullOrEmpty()) OUTBOX_LOAD_ERROR else null
    }

    /** Saves [entry] as its conversation's send in progress, replacing the file atomically. */
    internal suspend fun saveMessage(entry: app.model2.OutboxEntry) {
        outboxLock.withLock {
            val threadId = outboxThread(entry)
            // A file that cannot be read or does not belong here is never replaced by a save.
            readOutboxMessage(entry.commandId, threadId)
            writeOutbox(outboxFile(entry.commandId, threadId), JsonHolder2.json.encodeToString(OutboxEntrySerializer, entry))
        }
    }

    /** Replaces the kept failed sends of a conversation; entries that could not be read stay first, unchanged. */
    internal suspend fun saveMessages(accountId: String, threadId: String?, messages: List<app.model2.OutboxEntry>) {
        outboxLock.withLock {
            require(messages.all { it.commandId == accountId && outboxThread(it) == threadId })
            val key = Pair(accountId, threadId)
            listOutboxMessages(accountId, threadId)
            if (key in failedDeliveryReads) throw java.io.IOException(OUTBOX_LOAD_ERROR)
            val encoded = messages.map { JsonHolder2.json.encodeToJsonElement(OutboxEntrySerializer, it) }
            writeOutbox(
                File(root, "delivery-" + outboxFile(accountId, threadId).name),
                kotlinx.serialization.json.JsonArray((unreadableDeliveries[key] ?: emptyList()) + encoded).toString(),
            )
            deliveries[key] = messages
        }
    }

    /** Removes the conversation's send once the server accepted it. */
    internal suspend fun clearAcceptedMessage(accountId: String, threadId: String?) {
        outboxLock.withLock {
            readOutboxMessage(accountId, threadId)
            val file = outboxFile(accountId, threadId)
            if (file.exists() && !file.delete()) throw java.io.IOException("Could not clear accepted message")
        }
    }

    private fun outboxThread(entry: app.model2.OutboxEntry): String? = entry.pending?.taskId

    private fun readOutboxMessage(accountId: String, threadId: String?): app.model2.OutboxEntry? {
        val key = Pair(accountId, threadId)
        try {
            val file = outboxFile(accountId, threadId)
            val entry = if (file.exists()) JsonHolder2.json.decodeFromString(OutboxEntrySerializer, file.readText()) else null
            if (entry != null && (entry.commandId != accountId || outboxThread(entry) != threadId)) {
                throw java.io.IOException(OUTBOX_LOAD_ERROR)
            }
            failedMessageReads.remove(key)
            return entry
        } catch (e: Exception) {
            failedMessageReads.add(key)
            throw java.io.IOException(OUTBOX_LOAD_ERROR, e)
        }
    }

    private fun listOutboxMessages(accountId: String, threadId: String?): List<app.model2.OutboxEntry> {
        val key = Pair(accountId, threadId)
        val file = File(root, "delivery-" + outboxFile(accountId, threadId).name)
        val loaded = ArrayList<app.model2.OutboxEntry>()
        val unreadable = ArrayList<kotlinx.serialization.json.JsonElement>()
        try {
            val entries = if (file.exists()) {
                JsonHolder2.json.parseToJsonElement(file.readText()) as? kotlinx.serialization.json.JsonArray
                    ?: throw java.io.IOException(OUTBOX_LOAD_ERROR)
            } else {
                kotlinx.serialization.json.JsonArray(emptyList())
            }
            for (element in entries) {
                val entry = runCatching { JsonHolder2.json.decodeFromJsonElement(OutboxEntrySerializer, element) }.getOrNull()
                    ?.takeIf { it.commandId == accountId && outboxThread(it) == threadId }
                if (entry == null) unreadable.add(element) else loaded.add(entry)
            }
            failedDeliveryReads.remove(key)
            unreadableDeliveries[key] = unreadable
        } catch (e: Exception) {
            failedDeliveryReads.add(key)
        }
        // Copies kept in memory win over the ones read back, each id once.
        val merged = (loaded + (deliveries[key] ?: emptyList())).associateBy { it.receiptId }.values.toList()
        deliveries[key] = merged
        return merged
    }

    /** The conversation's file: the SHA-256 of its JSON key, so ("a", null) and ("a", "null") differ. */
    private fun outboxFile(accountId: String, threadId: String?): File {
        val key = kotlinx.serialization.json.JsonArray(
            listOf(kotlinx.serialization.json.JsonPrimitive(accountId), kotlinx.serialization.json.JsonPrimitive(threadId)),
        ).toString()
        val digest = java.security.MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        return File(root, digest.joinToString("") { "%02x".format(it) } + ".json")
    }

    /** Writes through a synced temp file moved into place, so a reader sees the old or the new file whole. */
    private fun writeOutbox(file: File, text: String) {
        root.mkdirs()
        val temp = File(root, file.name + ".tmp")
        java.io.FileOutputStream(temp).use { stream ->
            stream.write(text.toByteArray(Charsets.UTF_8))
            stream.fd.sync()
        }
        java.nio.file.Files.move(
            temp.toPath(), file.toPath(),
            java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE,
        )
    }

    private companion object {
        const val OUTBOX_LOAD_ERROR =
            "Some saved messages could not be read. The original data is kept. You can still read available history. Reload saved messages before sending a new message."
    }
}
