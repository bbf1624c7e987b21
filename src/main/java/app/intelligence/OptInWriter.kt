package app.intelligence

import java.io.File
import java.time.Instant

/**
 * Keeps the user's photo opt-in as an [OptInRecord] in [file]; a missing or unreadable file reads
 * as not opted in.
 */
class OptInWriter(private val file: File) {
    fun read(): OptInRecord? = try {
        if (file.isFile) json.decodeFromString(OptInRecord.serializer(), file.readText(Charsets.UTF_8)) else null
    } catch (e: Exception) {
        null
    }

    fun isEnabled(): Boolean = read()?.enabled == true

    /** Records the choice with the time it was made; write failures are ignored. */
    fun write(enabled: Boolean) {
        runCatching {
            file.parentFile?.mkdirs()
            file.writeText(json.encodeToString(OptInRecord.serializer(), OptInRecord(enabled, Instant.now().toString())), Charsets.UTF_8)
        }
    }
}
