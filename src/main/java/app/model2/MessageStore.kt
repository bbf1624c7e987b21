package app.model2

import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Keeps each message as its own JSON file under rootDir/messages, named by its zero-padded index.
 * Every public operation runs under the shared lock, so a read never interleaves with a write from
 * this store.
 */
class MessageStore(@JvmField val rootDir: File, private val lock: Mutex) : Repository {

    suspend fun readAll(): List<ConversationMessage> = withLock {
        listIndices().mapNotNull(::read)
    }

    suspend fun saveAll(messages: List<ConversationMessage>) {
        withLock {
            messagesDir.mkdirs()
            for (message in messages) {
                // The name pads the index to 12 digits, e.g. 42 becomes "000000000042.json".
                // Saving a message whose index already has a file replaces that file.
                writeAtomically(
                    File(messagesDir, String.format("%012d.json", message.index)),
                    appJson.encodeToString(ConversationMessage.serializer(), message),
                )
            }
        }
    }

    suspend fun delete(id: String) {
        withLock {
            for (index in listIndices()) {
                // Removes every file whose message has this stableId, not just the first. Files
                // that fail to read are skipped and kept.
                if (read(index)?.stableId == id) {
                    File(messagesDir, String.format("%012d.json", index)).delete()
                }
            }
        }
    }

    suspend fun lastIndex(): Int? = withLock {
        // This comes from file names alone, so it can name a file that read() would reject. It is
        // null when the directory is missing or empty.
        listIndices().lastOrNull()
    }

    suspend fun count(): Int = withLock {
        listIndices().size
    }

    suspend fun readPage(beforeIndex: Int, limit: Int): List<ConversationMessage> = withLock {
        // The bound is exclusive: the message at beforeIndex itself is never returned.
        readLatest(limit, listIndices().filter { it < beforeIndex })
    }

    suspend fun readLast(): ConversationMessage? = withLock {
        readLatest(1, listIndices()).lastOrNull()
    }

    suspend fun setOffline(recovered: Boolean) {
        withLock {
            if (recovered) {
                listIndices().forEach { index ->
                    val message = read(index) ?: return@forEach
                    val repaired = message.reconcileForegroundDelivery()
                    // The file is rewritten only when a different instance comes back; an
                    // identical copy is never written.
                    if (repaired !== message) {
                        writeAtomically(
                            File(messagesDir, String.format("%012d.json", index)),
                            appJson.encodeToString(ConversationMessage.serializer(), repaired),
                        )
                    }
                }
            }
        }
    }

    suspend fun clear() {
        withLock {
            // Only the messages directory goes; other files under rootDir, such as those reached
            // through fileFor, stay.
            messagesDir.deleteRecursively()
        }
    }

    suspend fun deleteFile(name: String) {
        withLock {
            fileFor(name).delete()
        }
    }

    // Runs the action on the IO dispatcher while holding the store's lock.
    suspend fun <T> withLock(action: () -> T): T {
        // The lock is taken before switching dispatchers and released in finally, so a throw or a
        // cancellation still frees it. The action is not suspending, so it cannot call withLock
        // again and deadlock on the non-reentrant Mutex.
        lock.lock()
        return try {
            withContext(Dispatchers.IO) {
                action()
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * This resolves against rootDir, not the messages directory.
     */
    fun fileFor(name: String): File =
        File(rootDir, name)

    // Null when the file is missing, unreadable, or does not hold a valid message for this index.
    private fun read(index: Int): ConversationMessage? = runCatching {
        val decoded = appJson.decodeFromString(
            ConversationMessage.serializer(),
            File(messagesDir, String.format("%012d.json", index)).readText(),
        )
        // A file whose stored index disagrees with its name is treated as unreadable.
        if (decoded.index == index && decoded.isValid()) decoded else null
    }.getOrNull()

    // The newest readable messages among the given indices, at most limit of them, oldest first.
    @JvmName("messageFlow")
    fun readLatest(limit: Int, indices: List<Int>): List<ConversationMessage> =
        indices.reversed().asSequence()
            .map(::read)
            .filterNotNull()
            .take(limit)
            .toList()
            .reversed()

    /**
     * Only names ending in ".json" with an integer stem count. Leftover "x.json.tmp" files keep
     * their name after removeSuffix and are dropped. Sorting is numeric, and a missing directory
     * gives an empty list.
     */
    fun listIndices(): List<Int> = messagesDir.list()
        ?.mapNotNull { fileName ->
            fileName.removeSuffix(".json").takeIf { it != fileName }
                ?.toIntOrNull()
        }
        ?.sorted().orEmpty()

    // Writes to a temporary file first and moves it into place, so a reader never sees a partial file.
    fun writeAtomically(file: File, contents: String) {
        // This creates only rootDir. Writes into the messages directory rely on saveAll having
        // created it, or on the files already listed there.
        rootDir.mkdirs()
        val temporary = File(file.parentFile, file.name + ".tmp")
        temporary.outputStream().use { stream ->
            stream.write(contents.toByteArray())
            // The bytes are flushed to disk before the rename makes them visible, so a crash
            // cannot leave a named but empty file.
            stream.fd.sync()
        }
        // The temporary file sits in the same directory, which keeps the move on one filesystem.
        // ATOMIC_MOVE throws rather than falling back to copying.
        Files.move(
            temporary.toPath(),
            file.toPath(),
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE,
        )
    }

    private val messagesDir = File(rootDir, "messages")

    // The Repository side, as ModeDispatcher (kind 0) calls it behind its LocalStore: each call runs
    // one of the store's file tasks under the lock. "start" marks that the history reached its
    // beginning, "title" holds the label and "conversation" the cursor.
    override suspend fun updateState(skipLoading: Boolean) {
        // ActionTask (kind 0) does the same for the R8 caller; it stays out of the build with its other kinds.
        withLock {
            if (skipLoading) {
                // The directory comes first, or createNewFile throws; an existing marker stays.
                rootDir.mkdirs()
                fileFor("start").createNewFile()
            } else {
                fileFor("start").delete()
            }
        }
    }

    override suspend fun loadByName(name: String) {
        withLock(TitleAction(name, this))
    }

    override suspend fun conversationId(): Any? = withLock(ConversationFileReader(this, 1))

    override suspend fun loadConversation(): Any? = withLock(ConversationFileReader(this, 0))

    override suspend fun title(): Any? = withLock(ConversationFileReader(this, 3))

    override suspend fun addAll(messages: List<Any?>) = saveAll(messages.filterIsInstance<ConversationMessage>())

    override suspend fun loadRange(start: Int, count: Int): Any? = withLock(FilterTask(this, count, start, 0))

    override suspend fun reachedStart(): Any? = withLock(ConversationFileReader(this, 2))

    override suspend fun runPending() {
        withLock(ConversationFileReader(this, 4))
    }

    override suspend fun resolveName(id: String) {
        withLock(TitleAction(this, id))
    }
}
