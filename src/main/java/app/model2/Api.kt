/*
 * Stores device-recovery records as JSON files in one directory, naming each file by the SHA-256
 * of its account and recovery ids. Every public suspend method except fileFor runs under one
 * Mutex, so reads, checks and writes on the directory never interleave. Writes go to a sibling
 * .tmp file, are synced to disk, then atomically moved over the target. Unconfirmed commands live
 * under an "unconfirmed-" prefix, and the per-pair client message ids from getOrCreateRequestId
 * live in unprefixed files. deleteRequestsFor scans the whole directory for records of one
 * account.
 */
package app.model2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.util.UUID

internal class Api(
    private val dir: File,
    private val version: Int
) {
    /**
     * Kotlin's Mutex is not reentrant, so a method holding it must not call another locking method
     * of this class.
     */
    private val mutex = Mutex()

    companion object {
        // Gives 64 lowercase hex characters, two per digest byte.
        fun hash(value: String): String {
            return MessageDigest.getInstance("SHA-256")
                .digest(value.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
        }
    }

    suspend fun save(value: UnconfirmedDeviceRecoveryCommand) = mutex.withLock {
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists.
        if (!dir.isDirectory && !dir.mkdirs()) {
            throw IllegalStateException("Couldn't save the device request. Try again.")
        }
        val file = fileFor(value.accountId, value.recoveryId)
        // The temp file sits in the same directory, so the move below stays on one filesystem.
        val temp = File(dir, "${file.name}.tmp")
        temp.outputStream().use { output ->
            output.write(
                JsonHolder2.json
                    .encodeToString(UnconfirmedDeviceRecoveryCommand.serializer(), value)
                    .toByteArray(Charsets.UTF_8)
            )
            // Flushes the bytes to disk before the rename, so a crash cannot leave a renamed but
            // partly written file.
            output.fd.sync()
        }
        // ATOMIC_MOVE lets readers see either the old file or the new one whole; it throws if the
        // filesystem cannot do it.
        Files.move(
            temp.toPath(),
            file.toPath(),
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE
        )
        Unit
    }

    suspend fun load(accountId: String, recoveryId: String): UnconfirmedDeviceRecoveryCommand? =
        mutex.withLock {
            val file = fileFor(accountId, recoveryId)
            // A missing record returns null rather than throwing.
            if (!file.exists()) return@withLock null
            JsonHolder2.json.decodeFromString(
                UnconfirmedDeviceRecoveryCommand.serializer(),
                file.readText(Charsets.UTF_8)
            ).also {
                // Rejects a file whose stored ids differ from the ids that named it.
                if (it.accountId != accountId || it.recoveryId != recoveryId) {
                    throw ApiException("Device request ownership changed")
                }
            }
        }

    suspend fun deleteRequest(accountId: String, recoveryId: String) = mutex.withLock {
        val file = fileFor(accountId, recoveryId)
        // An absent file counts as deleted; only a failed delete throws.
        if (file.exists() && !file.delete()) {
            throw IllegalStateException("Couldn't confirm the saved device request. Try again.")
        }
        Unit
    }

    suspend fun deleteRequestsFor(accountId: String) {
        // With version 0 the scan runs on the IO dispatcher and ignores failed deletes.
        if (version == 0) {
            mutex.withLock {
                withContext(Dispatchers.IO) {
                    dir
                        .listFiles()
                        .orEmpty()
                        .forEach { file ->
                            val request = runCatching {
                                JsonHolder2.json.decodeFromString(
                                    Command.serializer(),
                                    file.readText(Charsets.UTF_8),
                                )
                            }.getOrNull()
                            if (request?.accountId == accountId) {
                                file.delete()
                            }
                        }
                }
            }
            return
        }
        // In other versions the first failed delete throws, and files already deleted stay
        // deleted.
        mutex.withLock {
            dir
                .listFiles()
                .orEmpty()
                .forEach { file ->
                    val request = runCatching {
                        JsonHolder2.json.decodeFromString(
                            Command.serializer(),
                            file.readText(Charsets.UTF_8)
                        )
                    }.getOrNull()
                    if (request?.accountId == accountId && !file.delete()) {
                        throw IllegalStateException("Couldn't remove saved device requests")
                    }
                }
        }
    }

    suspend fun clear() {
        mutex.withLock {
            withContext(Dispatchers.IO) {
                // listFiles returns null for a missing directory, hence orEmpty; failed deletes
                // are ignored.
                dir.listFiles().orEmpty().forEach { it.delete() }
            }
        }
    }

    suspend fun getOrCreateRequestId(accountId: String, recoveryId: String): String = mutex.withLock {
        // The key matches fileFor's, and JSON quoting keeps ("a,b","c") distinct from ("a","b,c").
        val key = JsonHolder2.json.encodeToString(
            ListSerializer(String.serializer()),
            listOf(accountId, recoveryId),
        )
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(key.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        val file = File(dir, "$digest.json")
        // Returns the stored id, so repeated calls for one pair give the same id.
        if (file.exists()) {
            val request = JsonHolder2.json.decodeFromString(Command.serializer(), file.readText(Charsets.UTF_8))
            if (request.accountId != accountId || request.recoveryId != recoveryId) {
                throw ApiException("Device request ownership changed")
            }
            return@withLock request.clientMessageId
        }
        if (!dir.isDirectory && !dir.mkdirs()) {
            throw IllegalStateException("Couldn't save the device request. Try again.")
        }
        val request = Command(
            accountId = accountId,
            recoveryId = recoveryId,
            clientMessageId = UUID.randomUUID().toString(),
        )
        val temp = File(dir, "$digest.json.tmp")
        temp.outputStream().use { output ->
            output.write(JsonHolder2.json.encodeToString(Command.serializer(), request).toByteArray(Charsets.UTF_8))
            output.fd.sync()
        }
        Files.move(
            temp.toPath(),
            file.toPath(),
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE
        )
        request.clientMessageId
    }

    // File name is the hex SHA-256 of the JSON-encoded id pair.
    fun fileFor(accountId: String, recoveryId: String): File {
        val payload = JsonHolder2.json.encodeToString(
            ListSerializer(String.serializer()),
            listOf(accountId, recoveryId),
        )
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(payload.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        // The prefix keeps these files apart from getOrCreateRequestId's files for the same pair.
        return File(dir, "unconfirmed-$digest.json")
    }
}
