/*
 * StorageHelper is one class serving many unrelated roles, and the constructor used decides which
 * role an instance plays. Each constructor fills the two untyped fields `data` and `state`, and
 * each method casts them to the types it expects, so a method works only on an instance built by
 * the matching constructor. The roles are: reading a ZIP central directory and extracting its
 * entries, laying out directories under a storage root, and looking up or stopping work tokens. It
 * also keeps a guarded block counter, collects annotations into a FieldDescriptor, trims stack
 * traces, discovers transport backends from service metadata, and holds an exclusive file lock.
 * `extractAll` needs an instance from the archive constructor, which stores the `File` in `data`
 * and the parsed entry list in `state`.
 */
package app.intelligence

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.BaseBundle
import android.util.Log
import com.amap.agenui.render.image.ImageCallback
import com.amap.agenui.render.image.ImageLoadResult
import com.amap.agenui.render.image.ImageLoaderError
import com.amap.agenui.render.utils.AGenUILogger
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.datatransport.runtime.dagger.internal.InstanceFactory
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.StartStopTokens
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.utils.StopWorkRunnable
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import com.google.firebase.crashlytics.internal.stacktrace.MiddleOutStrategy
import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy
import com.google.firebase.encoders.FieldDescriptor
import kotlinx.serialization.KSerializer
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.annotation.Annotation
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.CharacterCodingException
import java.nio.charset.CodingErrorAction
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.CRC32
import java.util.zip.DataFormatException
import java.util.zip.Inflater
import javax.inject.Provider

class StorageHelper : StackTraceTrimmingStrategy, Provider<Any?> {

    /**
     * Holds the primary value for the active role. Depending on the constructor, that is an
     * archive `File`, a storage root, a `Processor`, a `StartStopTokens`, an `AtomicInteger`, a
     * `Context` or a lock path.
     */
    @JvmField
    var data: Any? = null

    /**
     * Holds the secondary value for the active role. Depending on the constructor or method, that
     * is parsed archive entries, a `TaskExecutor`, a lock object, an annotation map, a backend map
     * or an open `FileChannel`. Several methods fill it lazily on first use.
     */
    @JvmField
    var state: Any? = null

    constructor() {
        state = null
    }

    constructor(o: Any?) {
        data = o
    }

    constructor(processor: Processor, workTaskExecutor: TaskExecutor) {
        data = processor
        state = workTaskExecutor
    }

    constructor(data: Any?, state: Any?) {
        this.data = data
        this.state = state
    }

    /**
     * The parameters arrive in reverse order compared with the `(data, state)` overload, and the
     * Boolean is never read.
     */
    constructor(state: Any?, data: Any?, unused: Boolean) {
        this.data = data
        this.state = state
    }

    /**
     * Storage-layout role: `root` anchors every path. A non-null `config` whose `directory` is set
     * replaces `root/assets` as the assets directory.
     */
    constructor(root: File, config: SharedModelCache?) {
        data = root
        state = config
    }

    @Throws(IOException::class, UnsafeArchiveEntryException::class, UnsupportedArchiveException::class)
    constructor(archiveFile: File) {
        data = archiveFile
        RandomAccessFile(archiveFile, "r").use { file ->
            val length = file.length()
            // Twenty-two bytes is the size of an end-of-central-directory record with an empty
            // comment, so a shorter file cannot hold one.
            if (length < 22) throw UnsupportedArchiveException("file is too small to be a ZIP archive")
            // the end-of-central-directory record sits within the last 65557 bytes
            val tailLength = minOf(length, 65557L)
            file.seek(length - tailLength)
            val tail = with(AppUtils) { file.readBytes(tailLength.toInt()) }
            var eocdPos: Int? = null
            // The scan walks backwards from the last position where a full 22-byte record fits.
            // The first signature found is therefore the one nearest the end of the file.
            for (position in (tail.size - 22) downTo 0) {
                if (AppUtils.readUInt32LE(position, tail) == 0x06054b50L) {
                    eocdPos = position
                    break
                }
            }
            if (eocdPos == null) throw UnsupportedArchiveException("no end-of-central-directory record")
            // At fixed offsets inside the record, 10 holds the total entry count, 12 the directory
            // size and 16 the directory's file offset.
            var entryCount = AppUtils.readUInt16LE(eocdPos + 10, tail).toLong()
            var directorySize = AppUtils.readUInt32LE(eocdPos + 12, tail)
            var directoryOffset = AppUtils.readUInt32LE(eocdPos + 16, tail)
            // Any saturated value (0xFFFF or 0xFFFFFFFF) means the real values live in the ZIP64
            // end-of-central-directory record instead.
            if (entryCount == 0xFFFFL || directorySize == 0xFFFFFFFFL || directoryOffset == 0xFFFFFFFFL) {
                val locatorPos = eocdPos - 20
                if (locatorPos < 0 || AppUtils.readUInt32LE(locatorPos, tail) != 0x07064b50L) {
                    throw UnsupportedArchiveException("ZIP64 locator is missing")
                }
                // The ZIP64 locator occupies the 20 bytes just before the record, and its 8-byte
                // record offset sits at locator offset 8. That gives eocdPos - 20 + 8 = eocdPos -
                // 12.
                val zip64RecordOffset = AppUtils.readUInt64LE(eocdPos - 12, tail)
                var record = ByteArray(0)
                // An offset outside the file leaves `record` empty, so the size check below
                // rejects it as damaged.
                if (zip64RecordOffset in 0L..length) {
                    file.seek(zip64RecordOffset)
                    record = with(AppUtils) { file.readBytes(56) }
                }
                if (record.size != 56 || AppUtils.readUInt32LE(0, record) != 0x06064b50L) {
                    throw UnsupportedArchiveException("ZIP64 end-of-central-directory record is damaged")
                }
                // In the 56-byte ZIP64 record, offsets 32, 40 and 48 hold the total entry count,
                // the directory size and the directory offset.
                entryCount = AppUtils.readUInt64LE(32, record)
                directorySize = AppUtils.readUInt64LE(40, record)
                directoryOffset = AppUtils.readUInt64LE(48, record)
            }
            // These checks keep the directory inside the file, fit it into one int-sized array,
            // and cap the entry count below one million before a list of that capacity is
            // allocated.
            if (directoryOffset < 0 || directorySize < 0 || directoryOffset > length - directorySize ||
                entryCount < 0 || entryCount >= 1_000_000L || directorySize > Int.MAX_VALUE.toLong()
            ) {
                throw UnsupportedArchiveException("central directory is out of range")
            }
            file.seek(directoryOffset)
            val directory = with(AppUtils) { file.readBytes(directorySize.toInt()) }
            if (directory.size.toLong() != directorySize) throw UnsupportedArchiveException("central directory is truncated")
            val entries = ArrayList<ArchiveEntry>(entryCount.toInt())
            var offset = 0
            var index = 0L
            // Entries are read back to back. Each one has a 46-byte fixed header, followed by its
            // name, extra field and comment, and `nextOffset` points to the next header.
            while (index < entryCount) {
                val nameStart = offset + 46
                if (nameStart > directory.size || AppUtils.readUInt32LE(offset, directory) != 0x02014b50L) {
                    throw UnsupportedArchiveException("central directory entry is damaged")
                }
                val versionMadeBy = AppUtils.readUInt16LE(offset + 4, directory)
                val flags = AppUtils.readUInt16LE(offset + 8, directory)
                val method = AppUtils.readUInt16LE(offset + 10, directory)
                val crc = AppUtils.readUInt32LE(offset + 16, directory)
                var compressedSize = AppUtils.readUInt32LE(offset + 20, directory)
                val size = AppUtils.readUInt32LE(offset + 24, directory)
                val nameLength = AppUtils.readUInt16LE(offset + 28, directory)
                val extraLength = AppUtils.readUInt16LE(offset + 30, directory)
                val commentLength = AppUtils.readUInt16LE(offset + 32, directory)
                val externalAttributes = AppUtils.readUInt32LE(offset + 38, directory)
                val headerOffset = AppUtils.readUInt32LE(offset + 42, directory)
                val extraStart = nameStart + nameLength
                val extraEnd = extraStart + extraLength
                val nextOffset = extraEnd + commentLength
                if (nextOffset > directory.size) throw UnsupportedArchiveException("central directory entry is truncated")
                // Decoding is strict: malformed or unmappable bytes raise an exception. That
                // exception becomes null and then an `UnsafeArchiveEntryException`, instead of a
                // name with replacement characters.
                val name = try {
                    Charsets.UTF_8.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(directory, nameStart, nameLength))
                        .toString()
                } catch (_: CharacterCodingException) {
                    null
                }
                    ?: throw UnsafeArchiveEntryException("entry name is not UTF-8")
                var uncompressedSize = size
                var localHeaderOffset = headerOffset
                var fieldPos = extraStart
                // Extra-field records are tag, length, value. Any leftover shorter than 4 bytes at
                // the end is ignored.
                while (fieldPos + 4 <= extraEnd) {
                    val tag = AppUtils.readUInt16LE(fieldPos, directory)
                    val fieldLength = AppUtils.readUInt16LE(fieldPos + 2, directory)
                    var valuePos = fieldPos + 4
                    // ZIP64 extra field: holds only the values that are saturated in the entry
                    if (tag == 0x0001) {
                        // The ZIP64 record lists only the saturated values, in the order
                        // uncompressed size, compressed size, local header offset. If only the
                        // offset is saturated, its 8 bytes come first.
                        if (uncompressedSize == 0xFFFFFFFFL && valuePos + 8 <= extraEnd) {
                            uncompressedSize = AppUtils.readUInt64LE(valuePos, directory)
                            valuePos += 8
                        }
                        if (compressedSize == 0xFFFFFFFFL && valuePos + 8 <= extraEnd) {
                            compressedSize = AppUtils.readUInt64LE(valuePos, directory)
                            valuePos += 8
                        }
                        if (localHeaderOffset == 0xFFFFFFFFL && valuePos + 8 <= extraEnd) {
                            localHeaderOffset = AppUtils.readUInt64LE(valuePos, directory)
                        }
                    }
                    // Every record is skipped by its declared length, whatever its tag, so unknown
                    // tags are stepped over.
                    fieldPos += 4 + fieldLength
                }
                // Bit 0 of the general-purpose flags marks an encrypted entry.
                if ((flags and 1) != 0) throw UnsupportedArchiveException("$name is encrypted")
                // Only method 0 (stored) and method 8 (deflate) can be extracted by
                // `extractEntry`.
                if (method != 0 && method != 8) throw UnsupportedArchiveException("$name uses compression method $method")
                // A high byte of 3 in the made-by version means Unix attributes. Their file-type
                // bits, 0xA000 within 0xF000, mark a symbolic link, which is refused.
                if ((versionMadeBy shr 8) == 3 && ((externalAttributes shr 16) and 0xF000L) == 0xA000L) {
                    throw UnsafeArchiveEntryException("$name is a symbolic link")
                }
                AppUtils.validateRelativePath(name)
                entries.add(
                    ArchiveEntry(name, name.endsWith("/"), method, crc, compressedSize, uncompressedSize, localHeaderOffset)
                )
                offset = nextOffset
                index++
            }
            // The entry list is published only after every entry has passed validation. A failure
            // anywhere leaves `state` unset and the exception propagates.
            this.state = entries
        }
    }

    /**
     * Slice directories sit under `data/reindex/slices/<i>`, for example
     * `root/data/reindex/slices/3` for i = 3.
     */
    fun getSliceDir(i: Int): File {
        return File(File(getDataDir(), "reindex"), "slices/$i")
    }

    /**
     * Needs the `Processor`/`TaskExecutor` constructor. It builds a `StopWorkRunnable` for the
     * token and reason and runs it on the executor's serial queue, so these runnables run one
     * after another.
     */
    fun startWork(workSpecId: StartStopToken, reason: Int) {
        val taskExecutor = state as TaskExecutor
        val runnable = StopWorkRunnable(
            data as Processor,
            workSpecId,
            false,
            reason
        )
        taskExecutor.serialTaskExecutor.execute(runnable)
    }

    /**
     * Needs the `(data, state)` constructor with a `StartStopTokens` in `data` and a shared lock
     * object in `state`. `findWorkSpec`, `hasWorkSpec` and `removeWorkSpec` all lock the same
     * object, so token lookups and removals do not interleave.
     */
    fun findWorkSpec(id: WorkGenerationalId): StartStopToken {
        return synchronized(state!!) {
            (data as StartStopTokens).tokenFor(id)
        }
    }

    /**
     * Pairs with `tryBlock`; both lock `this`. The counter is decremented before the check, so an
     * unbalanced call from 0 leaves it at -1 and then throws.
     */
    fun unblock2() {
        synchronized(this) {
            (data as AtomicInteger).decrementAndGet()
            if ((data as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            } else
                return
        }
    }

    /**
     * Annotations are keyed by their type, so adding a second annotation of the same type replaces
     * the first. The map is created on the first call.
     */
    fun putAnnotation(annotation: Annotation) {
        if (state == null)
            state = HashMap<Class<*>, Annotation>()
        (state as HashMap<Class<*>, Annotation>)[annotation.annotationType()] = annotation
    }

    /**
     * Traces of 1024 frames or fewer come back unchanged. Longer ones go through the first
     * strategy in `data`; if the result is still over 1024 frames, the `MiddleOutStrategy` in
     * `state` trims it again.
     */
    override fun getTrimmedStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        var trimmed = elements
        if (elements.size <= 1024) {
            return trimmed
        }
        val strategies = data as Array<StackTraceTrimmingStrategy>
        for (i in 0 until 1) {
            val strategy = strategies[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.getTrimmedStackTrace(elements)
        }
        if (trimmed.size > 1024) {
            return (state as MiddleOutStrategy).getTrimmedStackTrace(trimmed)
        }
        return trimmed
    }

    override fun get(): Any? {
        // MetadataBackendRegistry_Factory.get: data is the InstanceFactory of the application
        // Context, state the provider of the package-private CreationContextFactory.
        return MetadataBackendRegistry_Factory.newInstance(
            (data as InstanceFactory<*>).get() as Context,
            (this.state as Provider<*>).get()
        )
    }

    /**
     * Uses `state` as the blocked flag and `data` as the count of holders. While the flag is
     * false, each call increments the count and returns true; while it is set, the call returns
     * false and changes nothing.
     */
    fun tryBlock(): Boolean {
        synchronized(this) {
            if (!(state as AtomicBoolean).get()) {
                (data as AtomicInteger).incrementAndGet()
                return true
            }
        }
        return false
    }

    /**
     * The field name comes from `data`, and each annotation collected by `putAnnotation` is added
     * as a property.
     */
    fun toMetadata(): FieldDescriptor {
        // FieldDescriptor's constructor is private: its builder makes the same unmodifiable copy
        // of the kept annotations (an empty map when there are none).
        val builder = FieldDescriptor.builder(this.data as String)
        (state as Map<*, *>?)?.values?.forEach { builder.withProperty(it as kotlin.Annotation) }
        val metadata = builder.build()
        return metadata
    }

    /**
     * Answers under the same lock as `findWorkSpec`, so the result reflects a consistent view of
     * the tokens.
     */
    fun hasWorkSpec(id: WorkGenerationalId): Boolean {
        return synchronized(state!!) {
            (data as StartStopTokens).contains(id)
        }
    }

    /**
     * Needs a `Context` in `data`. The backend map is built once, on the first call, and cached in
     * `state`; an empty map is cached too, so failed metadata lookups are not retried.
     */
    fun loadBackend(name: String): CctBackendFactory? {
        if (state == null) {
            val context = data as Context
            var metaData: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    metaData = null
                } else {
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(
                            context,
                            TransportBackendDiscovery::class.java
                        ), PackageManager.GET_META_DATA
                    )
                    if (serviceInfo != null) {
                        metaData = serviceInfo.metaData
                    } else {
                        Log.w(
                            "BackendRegistry",
                            "TransportBackendDiscovery has no service info."
                        )
                        metaData = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                metaData = null
            }
            val backends: Map<*, *>
            if (metaData == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                backends = Collections.EMPTY_MAP
            } else {
                val backendsByName = HashMap<String, String>()
                // Only String values under keys starting with `backend:` count. For example, key
                // `backend:a.B` with value `cct, x` maps both `cct` and `x` to class `a.B`. If two
                // keys list the same name, the key iterated last wins.
                for (key in metaData.keySet()) {
                    val value = metaData.get(key)
                    if (value is String && key.startsWith("backend:")) {
                        for (splitName in value.split(",")) {
                            // Trimming drops spaces and control characters around each
                            // comma-separated name, and empty pieces are skipped.
                            val transportName = splitName.trim { it <= ' ' }
                            if (!transportName.isEmpty()) {
                                backendsByName.put(
                                    transportName,
                                    key.substring(8)
                                )
                            }
                        }
                    }
                }
                backends = backendsByName
            }
            this.state = backends
        }
        // An unknown name returns null without reflection. A known name is instantiated through
        // its no-argument constructor, and every reflection failure is logged and yields null.
        val className = (state as Map<*, *>)[name] as String? ?: return null
        try {
            return Class.forName(className).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor()
                .newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    /**
     * When the cache config exists and has a directory, that directory replaces `root/assets`. The
     * downloads directory and the installed file below follow the same choice.
     */
    fun getAssetsDir(): File {
        return (state as SharedModelCache?)?.directory ?: File(data as File, "assets")
    }

    /**
     * Everything under `data`, including the reindex config, inventory and SDK state files, lives
     * under `root/data`.
     */
    fun getDataDir(): File {
        return File(data as File, "data")
    }

    fun getDownloadsDir(): File {
        return File(getAssetsDir(), ".downloads")
    }

    fun getInstalledFile(): File {
        return File(getAssetsDir(), "installed.json")
    }

    fun getConfigFile(): File {
        return File(File(getDataDir(), "reindex"), "config.json")
    }

    fun getInventoryFile(): File {
        return File(File(getDataDir(), "reindex"), "inventory.json")
    }

    fun getSdkStateFile(): File {
        return File(getDataDir(), "sdk-state.json")
    }

    fun removeWorkSpec(id: WorkGenerationalId): StartStopToken? {
        return synchronized(state!!) {
            (data as StartStopTokens).remove(id)
        }
    }

    /**
     * Needs a path String in `data`. Calling it again while a channel is held in `state` does
     * nothing, so the lock is taken at most once per instance.
     */
    @Throws(IOException::class)
    fun lockFile() {
        val path = data as String?
        if (state as FileChannel? == null) {
            try {
                val lockedFile = File(path!!)
                lockedFile.parentFile?.mkdirs()

                // Opening a `FileOutputStream` without append truncates the file. The channel is
                // stored before `lock()` so the catch block can close it if locking fails.
                val channel = FileOutputStream(lockedFile).channel
                state = channel
                // `lock()` blocks until this process holds an exclusive lock. The lock lasts as
                // long as the channel stays open.
                channel.lock()
            } catch (th: Throwable) {
                // On any failure, the partly opened channel is closed and `state` is cleared. That
                // lets a later call try again from scratch.
                val lockedChannel: FileChannel? = state as FileChannel?
                lockedChannel?.close()
                state = null
                throw IllegalStateException("Unable to lock file: '$path'.", th)
            }
        }
    }

    fun ensureDirectories() {
        val storageRoot: File = data as File

        // The data-dir entries call `getDataDir()` again, but it always returns `root/data`, so
        // they are consistent. The assets entry follows any cache override.
        arrayOf(
            storageRoot,
            getAssetsDir(),
            getDataDir(),
            File(getDataDir(), "vector-index"),
            File(getDataDir(), "inventory"),
            File(getDataDir(), "places"),
            File(getDataDir(), "previews"),
            File(getDataDir(), "reindex"),
            File(storageRoot, "runs"),
            File(storageRoot, "diagnostics")
        ).asList().forEach { dir ->
            if (!dir.isDirectory) {
                val mkdirSuccess = dir.mkdirs()
                // A `false` from `mkdirs()` is accepted if the directory exists afterwards, for
                // example when another thread or process created it in between.
                if (!mkdirSuccess && !dir.isDirectory) {
                    throw IOException("could not create $dir")
                }
            }
        }

        // The marker is written only when absent, so an existing marker's content is never
        // rewritten.
        val version = File(storageRoot, ".protected-v1")
        if (!version.exists()) {
            // a failed marker write is ignored
            runCatching {
                version.writeText("v1")
            }
        }
    }

    companion object {

        @JvmStatic
        @Throws(IOException::class, UnsupportedArchiveException::class, ArchiveIntegrityException::class)
        fun extractEntry(entry: ArchiveEntry, archive: RandomAccessFile, target: File) {
            val declaredSize = entry.size
            val headerOffset = entry.localHeaderOffset
            val name = entry.name
            if (headerOffset < 0L) {
                throw UnsupportedArchiveException("local header of $name is damaged")
            }
            archive.seek(headerOffset)
            // A local header is 30 fixed bytes. The name length is at offset 26 and the extra
            // length at 28, and these can differ from the central directory's copies, which is why
            // the data start is computed from this header.
            val header = with(AppUtils) { archive.readBytes(30) }
            if (header.size != 30 || AppUtils.readUInt32LE(0, header) != 0x04034b50L) {
                throw UnsupportedArchiveException("local header of $name is damaged")
            }
            // skip the local header with its file name and extra field
            archive.seek(headerOffset + 30 + AppUtils.readUInt16LE(26, header) + AppUtils.readUInt16LE(28, header))
            FileOutputStream(target).use { stream ->
                val crc = CRC32()
                var remaining = entry.compressedSize
                val buffer = ByteArray(65536)
                var written = 0L
                if (entry.method != 0) {
                    // `Inflater(true)` decodes raw deflate data without a zlib wrapper, which is
                    // how ZIP stores method 8.
                    val inflater = Inflater(true)
                    try {
                        val output = ByteArray(65536)
                        var paddingAdded = false
                        while (true) {
                            if (inflater.needsInput()) {
                                // Input is fed in chunks of at most 64 KiB and never past
                                // `compressedSize`, so the reader cannot run into the next entry's
                                // bytes.
                                if (remaining > 0L) {
                                    val read = archive.read(buffer, 0, minOf(65536L, remaining).toInt())
                                    if (read <= 0) {
                                        throw UnsupportedArchiveException("$name is truncated")
                                    }
                                    inflater.setInput(buffer, 0, read)
                                    remaining -= read.toLong()
                                } else if (!paddingAdded) {
                                    // raw inflation may need one extra byte to finish
                                    inflater.setInput(ByteArray(1), 0, 1)
                                    paddingAdded = true
                                }
                            }
                            val inflated = try {
                                inflater.inflate(output)
                            } catch (e: DataFormatException) {
                                throw UnsupportedArchiveException("$name did not decompress")
                            }
                            if (inflated > 0) {
                                written += inflated.toLong()
                                // The size limit is checked as each chunk is produced, so output
                                // larger than declared stops at most one buffer past the limit
                                // instead of filling the disk.
                                if (written > declaredSize) {
                                    throw ArchiveIntegrityException("$name expands beyond its declared size")
                                }
                                crc.update(output, 0, inflated)
                                stream.write(output, 0, inflated)
                            }
                            if (inflater.finished()) {
                                break
                            }
                            if (inflater.needsDictionary()) {
                                throw UnsupportedArchiveException("$name did not decompress")
                            }
                            // Once all input and the padding byte are consumed and no output
                            // appears, the stream cannot finish. Throwing here prevents an endless
                            // loop.
                            if (remaining == 0L && paddingAdded && inflater.needsInput() && inflated == 0) {
                                throw UnsupportedArchiveException("$name is truncated")
                            }
                        }
                    } finally {
                        inflater.end()
                    }
                } else {
                    // A stored entry copies `compressedSize` raw bytes. The size check after the
                    // loop then requires that to equal the declared uncompressed size.
                    while (remaining > 0L) {
                        val read = archive.read(buffer, 0, minOf(65536L, remaining).toInt())
                        if (read <= 0) {
                            throw UnsupportedArchiveException("$name is truncated")
                        }
                        remaining -= read.toLong()
                        written += read.toLong()
                        if (written > declaredSize) {
                            throw ArchiveIntegrityException("$name expands beyond its declared size")
                        }
                        crc.update(buffer, 0, read)
                        stream.write(buffer, 0, read)
                    }
                }
                // Both checks run on every completed extraction. A short stream fails on size even
                // if its CRC happens to match.
                if (written != declaredSize) {
                    throw ArchiveIntegrityException("$name has the wrong size")
                }
                if (crc.value != entry.crc) {
                    throw ArchiveIntegrityException("$name has the wrong CRC-32")
                }
            }
        }

        @JvmStatic
        @Throws(
            IOException::class,
            UnsafeArchiveEntryException::class,
            UnsupportedArchiveException::class,
            ArchiveIntegrityException::class
        )
        /**
         * Returns the names of file entries in archive order; directory entries are created but
         * not listed. All entries are extracted through one shared read handle on the archive
         * file.
         */
        fun extractAll(archive: StorageHelper, destination: File): ArrayList<String> {
            val entries = archive.state as ArrayList<ArchiveEntry>
            if (!destination.isDirectory && !destination.mkdirs() && !destination.isDirectory) {
                throw IOException("could not create $destination")
            }
            val rootPath = destination.absoluteFile.normalize().path
            var totalSize = 0L
            for (entry in entries) {
                val size = entry.size
                // A negative size or an overflowing sum saturates the total at `Long.MAX_VALUE`,
                // which then fails the limit below. The check runs before any bytes are written.
                if (size < 0L || totalSize > Long.MAX_VALUE - size) {
                    totalSize = Long.MAX_VALUE
                    break
                }
                totalSize += size
            }
            // The limit is 2 GiB of declared uncompressed output across all entries. For example,
            // three entries of 1 GiB each, 3221225472 bytes in total, are refused.
            if (totalSize > 2147483648L) {
                throw UnsupportedArchiveException("archive expands to more than 2147483648 bytes")
            }
            val extracted = ArrayList<String>()
            RandomAccessFile(archive.data as File, "r").use { file ->
                for (entry in entries) {
                    val name = entry.name
                    // With destination `/d`, an entry `a/../../x` normalizes to `/x`. That does
                    // not start with `/d/`, so it is refused. Appending the separator also rejects
                    // a sibling such as `/dx`.
                    val target = File(destination, name).absoluteFile.normalize()
                    // refuse entries that resolve outside the destination
                    if (target.path != rootPath) {
                        if (!target.path.startsWith(rootPath + File.separator)) {
                            throw UnsafeArchiveEntryException(name)
                        }
                    }
                    // A directory entry that resolves to the destination itself passes the path
                    // check and simply finds the directory already there.
                    if (entry.isDirectory) {
                        if (!target.isDirectory && !target.mkdirs() && !target.isDirectory) {
                            throw IOException("could not create $target")
                        }
                        continue
                    }
                    // The target lies strictly below the destination at this point, so it always
                    // has a parent.
                    val parent = target.parentFile!!
                    if (!parent.isDirectory && !parent.mkdirs() && !parent.isDirectory) {
                        throw IOException("could not create $parent")
                    }
                    extractEntry(entry, file, target)
                    extracted.add(name)
                }
            }
            return extracted
        }
    }
}
