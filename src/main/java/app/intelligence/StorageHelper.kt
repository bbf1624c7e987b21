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
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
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

class StorageHelper : b3.w1_2, tf.a_2, un.f_2, un.g_2, kl.k_2,
    un.k_2, ImageCallback, zd.b_2 {

    @JvmField
    var data: Any? = null

    @JvmField
    var state: Any? = null

    constructor() {
        state = null
    }

    constructor(o: Any?) {
        data = o
    }

    constructor(processor: ua.c_2, workTaskExecutor: db.b_2) {
        data = processor
        state = workTaskExecutor
    }

    constructor(i: Int) {
        when (i) {
            // 5 gives a 500-byte direct buffer. 20 builds a pair of helpers, and any other value
            // builds an animation state at 0f.
            5 -> this.data = ByteBuffer.allocateDirect(500)
            20 -> {
                this.data = StorageHelper(wh.b_2(0))
                this.state = StorageHelper(wh.a_2())
            }
            else -> {
                val converter = h0.c_2.j
                val initialValue = 0f
                this.state = h0.j_2(
                    converter,
                    initialValue,
                    converter.a.invoke(initialValue) as h0.o_2,
                    Long.MIN_VALUE,
                    Long.MIN_VALUE,
                    false
                )
            }
        }
    }

    constructor(keyFunction: wh.c_2) {
        data = ConcurrentHashMap<Any?, Any?>()
        this.state = keyFunction
    }

    constructor(extensionLoader: t3.c0_2) {
        this.data = extensionLoader
        this.state = AtomicBoolean(false)
    }

    constructor(data: Any?, state: Any?) {
        this.data = data
        this.state = state
    }

    /**
     * The Boolean only selects this overload. Note that the first two arguments are stored in
     * swapped order.
     */
    constructor(state: Any?, data: Any?, unused: Boolean) {
        this.data = data
        this.state = state
    }

    constructor(root: File, config: RemoteConfig?) {
        data = root
        state = config
    }

    @Throws(IOException::class, UnsafeArchiveEntryException::class, UnsupportedArchiveException::class)
    constructor(archiveFile: File) {
        data = archiveFile
        RandomAccessFile(archiveFile, "r").use { file ->
            val length = file.length()
            // 22 bytes is the size of an end-of-central-directory record with an empty comment, so
            // any shorter file cannot hold one.
            if (length < 22) throw UnsupportedArchiveException("file is too small to be a ZIP archive")
            // the end-of-central-directory record sits within the last 65557 bytes
            val tailLength = minOf(length, 65557L)
            file.seek(length - tailLength)
            val tail = AppUtils.readBytes(file, tailLength.toInt())
            var eocdPos: Int? = null
            // Scanning backwards from the last place a full record fits picks the signature
            // nearest the end of the file.
            for (position in (tail.size - 22) downTo 0) {
                if (AppUtils.readUInt32LE(position, tail) == 0x06054b50L) {
                    eocdPos = position
                    break
                }
            }
            if (eocdPos == null) throw UnsupportedArchiveException("no end-of-central-directory record")
            var entryCount = AppUtils.readUInt16LE(eocdPos + 10, tail).toLong()
            var directorySize = AppUtils.readUInt32LE(eocdPos + 12, tail)
            var directoryOffset = AppUtils.readUInt32LE(eocdPos + 16, tail)
            if (entryCount == 0xFFFFL || directorySize == 0xFFFFFFFFL || directoryOffset == 0xFFFFFFFFL) {
                // A ZIP64 locator is 20 bytes long and sits directly before the
                // end-of-central-directory record.
                val locatorPos = eocdPos - 20
                if (locatorPos < 0 || AppUtils.readUInt32LE(locatorPos, tail) != 0x07064b50L) {
                    throw UnsupportedArchiveException("ZIP64 locator is missing")
                }
                // eocdPos - 12 is byte 8 of the locator, which holds the offset of the 56-byte
                // ZIP64 end-of-central-directory record.
                val zip64RecordOffset = AppUtils.readUInt64LE(eocdPos - 12, tail)
                var record = ByteArray(0)
                // An offset outside the file leaves record empty, so the size check below rejects
                // it instead of seeking past the end.
                if (zip64RecordOffset in 0L..length) {
                    file.seek(zip64RecordOffset)
                    record = AppUtils.readBytes(file, 56)
                }
                if (record.size != 56 || AppUtils.readUInt32LE(0, record) != 0x06064b50L) {
                    throw UnsupportedArchiveException("ZIP64 end-of-central-directory record is damaged")
                }
                // In the ZIP64 record, the total entry count is at byte 32, the directory size at
                // 40 and the directory offset at 48.
                entryCount = AppUtils.readUInt64LE(32, record)
                directorySize = AppUtils.readUInt64LE(40, record)
                directoryOffset = AppUtils.readUInt64LE(48, record)
            }
            // The directory must end inside the file, and its size must fit in an Int to be read
            // into one array. Counts of a million or more are refused before the list is sized
            // from them.
            if (directoryOffset < 0 || directorySize < 0 || directoryOffset > length - directorySize ||
                entryCount < 0 || entryCount >= 1_000_000L || directorySize > Int.MAX_VALUE.toLong()
            ) {
                throw UnsupportedArchiveException("central directory is out of range")
            }
            file.seek(directoryOffset)
            val directory = AppUtils.readBytes(file, directorySize.toInt())
            if (directory.size.toLong() != directorySize) throw UnsupportedArchiveException("central directory is truncated")
            val entries = ArrayList<ArchiveEntry>(entryCount.toInt())
            var offset = 0
            var index = 0L
            while (index < entryCount) {
                // A central directory header is 46 fixed bytes followed by the name, extra field
                // and comment.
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
                // Names are decoded strictly, so malformed or unmappable bytes raise an error
                // instead of being replaced with substitute characters.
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
                // Walks the extra fields as 4-byte tag and length headers. A field whose header
                // would cross extraEnd ends the walk.
                while (fieldPos + 4 <= extraEnd) {
                    val tag = AppUtils.readUInt16LE(fieldPos, directory)
                    val fieldLength = AppUtils.readUInt16LE(fieldPos + 2, directory)
                    var valuePos = fieldPos + 4
                    // ZIP64 extra field: holds only the values that are saturated in the entry
                    if (tag == 0x0001) {
                        // The ZIP64 values appear in a fixed order: uncompressed size, then
                        // compressed size, then header offset. Each is present only when its
                        // 32-bit field is saturated, so valuePos only moves past the ones that
                        // were read.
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
                    fieldPos += 4 + fieldLength
                }
                // Bit 0 of the general purpose flags marks an encrypted entry.
                if ((flags and 1) != 0) throw UnsupportedArchiveException("$name is encrypted")
                // Only stored (0) and deflated (8) entries can be extracted.
                if (method != 0 && method != 8) throw UnsupportedArchiveException("$name uses compression method $method")
                // A high byte of 3 in versionMadeBy means Unix attributes. The upper 16 bits of
                // the external attributes are then the file mode, and type 0xA000 is a symbolic
                // link.
                if ((versionMadeBy shr 8) == 3 && ((externalAttributes shr 16) and 0xF000L) == 0xA000L) {
                    throw UnsafeArchiveEntryException("$name is a symbolic link")
                }
                // Every name is checked before it is listed, so a bad name rejects the whole
                // archive rather than just that entry.
                AppUtils.validateRelativePath(name)
                entries.add(
                    ArchiveEntry(name, name.endsWith("/"), method, crc, compressedSize, uncompressedSize, localHeaderOffset)
                )
                offset = nextOffset
                index++
            }
            // state holds the entries in central-directory order. extractAll reads them from here.
            this.state = entries
        }
    }

    fun getSliceDir(i: Int): File {
        return File(File(getDataDir(), "reindex"), "slices/$i")
    }

    fun startWork(workSpecId: ua.h_2, reason: Int) {
        val taskExecutor = state as db.b_2
        val runnable = cb.i_2(
            data as ua.c_2,
            workSpecId,
            false,
            reason
        )
        taskExecutor.a.execute(runnable)
    }

    fun findWorkSpec(id: bb.l_2): ua.h_2 {
        // state is the lock shared with hasWorkSpec and removeWorkSpec. It must be set before any
        // of them is called, or !! throws.
        return synchronized(state!!) {
            (data as ua.i_2).e(id)
        }
    }

    fun unblock2() {
        synchronized(this) {
            (data as AtomicInteger).decrementAndGet()
            // The counter has already been decremented when this throws, so the imbalance stays
            // recorded.
            if ((data as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            } else
                return
        }
    }

    fun animateOffset(offset: Float, density: a4.c_2, scope: ok.x_2) {
        // Offsets at or below the density-converted threshold are ignored.
        if (offset > density.c0(t0.o0_2.a)) {
            val snapshot: b2.g_2? = b2.w_2.e()
            val readObserver: dk.c_2? = snapshot?.e()
            val previous: b2.g_2 = b2.w_2.h(snapshot)
            try {
                val current: Float = ((state as h0.j_2).b.value as Number).toFloat()
                val job: ok.k1_2? = data as ok.r1_2?
                if (job != null)
                    // Cancels the previous animation job before starting a new one.
                    job.b(null)
                val animationState: h0.j_2 = state as h0.j_2
                val next: h0.j_2
                // A running animation continues from its current value minus offset. Otherwise a
                // new one starts at -offset.
                if (animationState.h) {
                    next = h0.c_2.k(animationState, current - offset, 0.0f, 30)
                } else {
                    next = h0.j_2(
                        h0.c_2.j,
                        -offset,
                        null,
                        60
                    )
                }
                state = next
                data = ok.z.z(
                    scope,
                    null,
                    null,
                    r0.s_2(
                        this,
                        null,
                        7
                    ),
                    3
                )
            } finally {
                // Restores the previous snapshot even if starting the animation throws.
                b2.w_2.k(snapshot, previous, readObserver)
            }
        }
    }

    fun filterEntries(list: ArrayList<*>) {
        var index = 0
        while (index < list.size) {
            if ((list[index] as e7.t).a == 1) {
                val item = list[index] as e7.t
                var parsed: e7.u_2? = null
                try {
                    parsed = e7.u_2(item)
                } catch (_: e7.s_2) {
                    // an entry that cannot be parsed leaves null behind
                }
                // Only the last entry whose a is 1 decides state. If that entry fails to parse,
                // state becomes null even when an earlier one parsed.
                state = parsed
            }
            index++
        }
    }

    fun putAnnotation(annotation: Annotation) {
        if (state == null)
            // One annotation is kept per annotation type, and a later one of the same type
            // replaces the earlier.
            state = HashMap<Class<*>, Annotation>()
        (state as HashMap<Class<*>, Annotation>)[annotation.annotationType()] = annotation
    }

    // keeps at most seven slots of each content type for reuse
    override fun a(slotIds: b3.v1_2) {
        val counts = state as e0.g0_2
        counts.a()
        val set = slotIds.b as e0.l0_2
        val elements = set.b
        val metadata = set.c
        val first = set.e
        if (first != Int.MAX_VALUE) {
            var index = first
            while (true) {
                val next = ((metadata[index] shr 31) and 0x7FFFFFFFL).toInt()
                val slotId = elements[index]
                val type = (data as t0.x_2).b(slotId)
                val found = counts.d(type)
                val count = if (found >= 0) {
                    counts.c[found]
                } else 0

                // A slot whose content type already has seven kept slots is removed from slotIds.
                if (count == 7) {
                    slotIds.remove(slotId)
                } else {
                    counts.h(count + 1, type)
                }
                if (next == Int.MAX_VALUE) {
                    break
                }
                index = next
            }
        }
    }

    override fun b(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        var trimmed = elements
        if (elements.size <= 1024) {
            return trimmed
        }
        val strategies = data as Array<tf.a_2>
        // Only the first strategy is used. It gets the original elements, not an earlier trimmed
        // result.
        for (i in 0 until 1) {
            val strategy = strategies[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.b(elements)
        }
        // If the strategy still leaves more than 1024 frames, the fallback in state gets the
        // trimmed array.
        if (trimmed.size > 1024) {
            return (state as zh.a_2).b(trimmed)
        }
        return trimmed
    }

    /**
     * Two keys match when they map to the same content type.
     */
    override fun c(key1: Any?, key2: Any?): Boolean {
        val contentTypes = data as t0.x_2
        return contentTypes.b(key1) == contentTypes.b(key2)
    }

    override fun convert(value: Any?): Any? {
        val body = value as kl.l0_2
        val serializer = state as p9.c_2
        val loader = data as KSerializer<*>
        val string = body.s()
        return ((serializer.b as zk.h_2) as el.c_2).b(string, loader)
    }

    override fun d(): Type {
        return data as Type
    }

    /**
     * Services are keyed by the key function, so a later service with an equal key replaces the
     * earlier one.
     */
    fun register(service: sh.g_2) {
        (data as ConcurrentHashMap<Any?, Any?>)[(state as wh.c_2).a(service)] = service
    }

    override fun f(editCommands: List<*>): t3.w_2 {
        var keptSelection: o3.o0_2? = null
        var failedCommand: t3.g_2? = null
        try {
            val size = editCommands.size
            failedCommand = null
            for (i in 0 until size) {
                failedCommand = editCommands[i] as t3.g_2
                failedCommand.a(state as d7.r_2)
            }
        } catch (e: Exception) {
            val message = StringBuilder()
            val buffer = state as d7.r_2
            val length = (buffer.h as d7.k0_2).e()
            val composition: o3.o0_2? = buffer.g()
            val selection = o3.o0_2.h(o3.f0_2.b(buffer.b, buffer.c))
            message.append("Error while applying EditCommand batch to buffer (length=$length, composition=$composition, selection=$selection):")
            message.append('\n')
            qj.m_2.h1(
                editCommands,
                message,
                t0.i0_2(2, failedCommand, this),
                60
            )
            throw RuntimeException(message.toString(), e)
        }
        val buffer = state as d7.r_2
        val text = o3.g_2((buffer.h as d7.k0_2).toString())
        val range = o3.f0_2.b(buffer.b, buffer.c)
        val newSelection = o3.o0_2(range)
        if (!o3.o0_2.g((data as t3.w_2).b)) {
            keptSelection = newSelection
        }
        val selection = keptSelection?.a ?: o3.f0_2.b(o3.o0_2.e(range), o3.o0_2.f(range))
        val composition = buffer.g()
        val value = t3.w_2(text, selection, composition)
        // The new value is stored in data, so the next batch starts from it.
        data = value
        return value
    }

    override fun g(call: kl.j_2, rawResponse: kl.j0_2) {
        val callback = data as un.g_2
        val httpCall = state as un.v_2
        val response: un.m0_2
        // If the response cannot be converted, only onFailure is called. Exceptions thrown by
        // either callback are reported and printed, never rethrown.
        try {
            response = httpCall.c(rawResponse)
        } catch (e: Throwable) {
            un.u0_2.r(e)
            try {
                callback.onFailure(httpCall, e)
            } catch (e2: Throwable) {
                un.u0_2.r(e2)
                e2.printStackTrace()
            }
            return
        }
        try {
            callback.onResponse(httpCall, response)
        } catch (e: Throwable) {
            un.u0_2.r(e)
            e.printStackTrace()
        }
    }

    override fun get(): Any? {
        return yd.d_2(
            (data as hh.c_2).b as Context,
            (this.state as p9.c_2).get() as kg.g_2
        )
    }

    override fun h(call: un.v_2): Any {
        // Without an executor the call is returned unwrapped.
        val executor = state as Executor? ?: return call
        return un.l_2(executor, call)
    }

    /**
     * Fails once the flag in state is set. Otherwise it raises the counter in data, and each
     * success needs a matching unblock2 call.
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

    fun toMetadata(): xf.c_2 {
        val metadata = xf.c_2(
            this.data as String,
            if (state == null)
                Collections.EMPTY_MAP
            else
                Collections.unmodifiableMap(
                    HashMap(state as Map<*, *>)
                )
        )
        return metadata
    }

    override fun k(call: kl.j_2, e: IOException) {
        try {
            (data as un.g_2).onFailure(state as un.v_2, e)
        } catch (e2: Throwable) {
            un.u0_2.r(e2)
            e2.printStackTrace()
        }
    }

    fun hasWorkSpec(id: bb.l_2): Boolean {
        return synchronized(state!!) {
            (data as ua.i_2).a.containsKey(id)
        }
    }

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
                for (key in metaData.keySet()) {
                    val value = metaData.get(key)
                    // Keys look like "backend:<class name>", and substring(8) drops that
                    // 8-character prefix. Each value is a comma-separated list of transport names.
                    if (value is String && key.startsWith("backend:")) {
                        for (splitName in value.split(",")) {
                            val transportName = splitName.trim { it <= ' ' }
                            if (!transportName.isEmpty()) {
                                // If two keys name the same transport, the one read last wins, and
                                // the iteration order of the bundle's keys decides which.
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
            // The map is cached even when empty, so the package metadata is read only once per
            // instance.
            this.state = backends
        }
        // An unknown transport name returns null without any reflection.
        val className = (state as Map<*, *>)[name] as String? ?: return null
        // Only the five exceptions below turn into null. Any other exception from the lookup or
        // the constructor propagates.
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

    override fun onFailure(call: un.d_2, t: Throwable) {
        val executor = (state as un.l_2).a
        val callback = data as un.g_2
        // Both results are handed to the executor, so the callback runs on the executor's thread,
        // not the caller's.
        executor.execute(
            androidx.fragment.app.e_2(this, callback, t, 20)
        )
    }

    override fun onResponse(call: un.d_2, response: un.m0_2) {
        val executor = (state as un.l_2).a
        val callback = data as un.g_2
        executor.execute(
            androidx.fragment.app.e_2(this, callback, response, 19)
        )
    }

    override fun onSuccess(result: ImageLoadResult) {
        val component = state as yb.a0_2
        val loadId = (data as Array<String?>)[0]
        // A callback for a load that is no longer the component's current one is ignored. Clearing
        // j makes a second callback for the same load a no-op.
        if (loadId != null && loadId == component.j) {
            component.j = null
            component.h.setImageDrawable(result.drawable)
            val cacheHit = result.isFromCache
            component.i?.S()
            // Only images that did not come from the cache get the animation.
            if (component.isAnimationEnabled() && !cacheHit) {
                ic.a_2.a.h(component.h)
            }
        }

    }

    override fun onFailure(error: ImageLoaderError) {
        val component = state as yb.a0_2
        val loadId = (data as Array<String?>)[0]
        if (loadId != null && loadId == component.j) {
            component.j = null
            AGenUILogger.e(
                "ImageComponent",
                "[ImageComponent] Image load failed: ${yb.a0_2.e(component)}, error: ${error.message}"
            )
            component.i?.S()
            com.amap.agenui.render.image.c_2.a()
        }
    }

    fun getAssetsDir(): File {
        // A config with an assetsDir overrides the default root/assets. The downloads folder and
        // installed.json follow that override.
        return (state as RemoteConfig?)?.assetsDir ?: File(data as File, "assets")
    }

    fun getDataDir(): File {
        return File(data as File, "data")
    }

    fun getDownloadsDir(): File {
        return File(getAssetsDir(), ".downloads")
    }

    fun createExtractor(vararg args: Any?): v7.n_2? {
        val extensionConstructor: Constructor<*> = synchronized(
            state as AtomicBoolean
        ) {
            // Once a ClassNotFoundException sets the flag, every later call returns null without
            // trying to load the extension again.
            if (!(state as AtomicBoolean).get()) {
                try {
                    (data as t3.c0_2).d()
                } catch (cls: ClassNotFoundException) {
                    (state as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else null
        } ?: return null
        try {
            return extensionConstructor.newInstance(*args) as v7.n_2
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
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

    fun removeWorkSpec(id: bb.l_2): ua.h_2? {
        return synchronized(state!!) {
            (data as ua.i_2).d(id)
        }
    }

    @Throws(IOException::class)
    fun lockFile() {
        val path = data as String?
        if (state as FileChannel? == null) {
            try {
                val lockedFile = File(path!!)
                lockedFile.parentFile?.mkdirs()

                // FileOutputStream truncates the file. The channel is stored before lock() so the
                // catch below can close it.
                val channel = FileOutputStream(lockedFile).channel
                state = channel
                // lock() blocks until this process holds an exclusive lock on the whole file.
                channel.lock()
            } catch (th: Throwable) {
                val lockedChannel: FileChannel? = state as FileChannel?
                lockedChannel?.close()
                // Resetting state lets a later call try again instead of treating the file as
                // locked.
                state = null
                throw IllegalStateException("Unable to lock file: '$path'.", th)
            }
        }
    }

    fun ensureDirectories() {
        val storageRoot: File = data as File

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
                // mkdirs may return false when another process created the directory first, so
                // isDirectory decides.
                val mkdirSuccess = dir.mkdirs()
                if (!mkdirSuccess && !dir.isDirectory) {
                    throw IOException("could not create $dir")
                }
            }
        }

        val version = File(storageRoot, ".protected-v1")
        // The marker is written only when missing, and an existing one is never rewritten.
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
            val header = AppUtils.readBytes(archive, 30)
            // A local file header is 30 fixed bytes. The name length is at byte 26 and the extra
            // field length at byte 28, and the entry data starts right after both.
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
                    // nowrap mode reads raw deflate data without a zlib header or checksum, which
                    // is how ZIP stores it.
                    val inflater = Inflater(true)
                    try {
                        val output = ByteArray(65536)
                        var paddingAdded = false
                        while (true) {
                            if (inflater.needsInput()) {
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
                                // Checked before each write, so output that grows past the
                                // declared size stops at once instead of filling the disk.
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
                            // With all input used, the padding byte given and nothing produced,
                            // the stream cannot finish. Without this check the loop would spin
                            // forever.
                            if (remaining == 0L && paddingAdded && inflater.needsInput() && inflated == 0) {
                                throw UnsupportedArchiveException("$name is truncated")
                            }
                        }
                    } finally {
                        inflater.end()
                    }
                } else {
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
                // Any size or CRC mismatch throws after the bytes are written, so target is left
                // holding them.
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
        fun extractAll(archive: StorageHelper, destination: File): ArrayList<String> {
            val entries = archive.state as ArrayList<ArchiveEntry>
            if (!destination.isDirectory && !destination.mkdirs() && !destination.isDirectory) {
                throw IOException("could not create $destination")
            }
            val rootPath = destination.absoluteFile.normalize().path
            var totalSize = 0L
            for (entry in entries) {
                val size = entry.size
                // A negative size or an overflowing sum saturates to Long.MAX_VALUE, which then
                // fails the limit below.
                if (size < 0L || totalSize > Long.MAX_VALUE - size) {
                    totalSize = Long.MAX_VALUE
                    break
                }
                totalSize += size
            }
            // 2147483648 bytes is 2 GiB, counted from declared sizes before anything is written.
            if (totalSize > 2147483648L) {
                throw UnsupportedArchiveException("archive expands to more than 2147483648 bytes")
            }
            val extracted = ArrayList<String>()
            RandomAccessFile(archive.data as File, "r").use { file ->
                for (entry in entries) {
                    val name = entry.name
                    val target = File(destination, name).absoluteFile.normalize()
                    // refuse entries that resolve outside the destination
                    if (target.path != rootPath) {
                        // Adding the separator stops a sibling such as "/dest-x" from passing as
                        // being under "/dest". A target equal to the root itself is let through.
                        if (!target.path.startsWith(rootPath + File.separator)) {
                            throw UnsafeArchiveEntryException(name)
                        }
                    }
                    // Directory entries are created but not added to the result, so only file
                    // names are returned.
                    if (entry.isDirectory) {
                        // isDirectory is checked again after a failed mkdirs, so a directory
                        // created meanwhile by another thread or process still counts as success.
                        if (!target.isDirectory && !target.mkdirs() && !target.isDirectory) {
                            throw IOException("could not create $target")
                        }
                        continue
                    }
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
