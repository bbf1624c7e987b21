/*
 * Gathers helpers for model pack delivery and indexing. Stateless companion functions cover cursor
 * reads, gazetteer rows, robust statistics, SHA-256 hex keys, number formatting, media permissions
 * and signer setup. fetchCatalog turns the server catalog into verified AssetManifest entries, and
 * installPack relies on their part sizes when it downloads each part through a source held in the
 * loader's cache. The session methods look up a cached indexing session and start it; on
 * cancellation they record the end reason and clear the active run under the session lock before
 * rethrowing. The TimeSource overrides report no time and a memory figure.
 */
package app.intelligence

import android.database.Cursor
import android.os.Build
import com.cyvidex.intelligence.CyviDexIndexingWorker
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigDecimal
import java.math.BigInteger
import java.net.URI
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first

// Assorted helpers: statistics, hashing, number formatting, the signed pack catalog,
// pack part downloads and processing sessions.
class PackCatalogs : TimeSource {

    companion object {
        // X.509 SubjectPublicKeyInfo header of an Ed25519 key; the raw 32 key bytes follow it.
        private val ED25519_KEY_PREFIX = byteArrayOf(0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00)

        /**
         * The class declares no instance fields, so this instance and the one below share no state
         * of their own; only the services they call hold any.
         */
        @JvmField
        val defaultInstance = PackCatalogs()

        @JvmField
        val secondaryInstance = PackCatalogs()

        @JvmStatic
        fun getLongOrNull(cursor: Cursor, index: Int): Long? {
            // A negative index, as Cursor.getColumnIndex gives for an absent column, and an SQL
            // NULL both yield null instead of the 0 that getLong would give.
            if (index >= 0 && !cursor.isNull(index)) {
                return cursor.getLong(index)
            }
            return null
        }

        // Rows without an id or name, or with an unknown kind, give no place.
        @JvmStatic
        fun parsePlace(row: ValueBundle): GazetteerPlace? {
            val id = row.field("id").asString() ?: return null
            val name = row.field("name").asString() ?: return null
            // A missing or non-integer kind is looked up as code 0, so such a row survives only if
            // some PlaceKind carries that code.
            val kindCode = row.field("kind").asInt() ?: 0
            val kind = PlaceKind.entries.firstOrNull { it.code == kindCode } ?: return null
            // Bare city ids get a namespace: "123" becomes "city:123", while "city:123" or any id
            // holding a colon stays as given. Other kinds keep their id unchanged.
            val placeId = if (kind == PlaceKind.city && !id.contains(":")) "city:$id" else id
            // Missing optional text fields stay null, and a missing population becomes 0.
            return GazetteerPlace(
                placeId, kind, name, row.field("country").asString(), row.field("admin1").asString(),
                row.field("state").asString(), row.double("latitude"), row.double("longitude"),
                row.field("population").asInt() ?: 0, row.field("timezone").asString()
            )
        }

        @JvmStatic
        fun maximum(values: DoubleArray): Double? {
            if (values.isEmpty()) {
                return null
            }
            // The first element seeds the scan. A NaN compares false with every value, so a later
            // NaN never replaces the running maximum, and a leading NaN is returned as is.
            var max = values[0]
            for (i in 1 until values.size) {
                val value = values[i]
                if (max < value) {
                    max = value
                }
            }
            return max
        }

        // Mean of the ten largest values.
        @JvmStatic
        fun meanOfTopTen(values: FloatArray): Float {
            if (values.isEmpty()) {
                return 0.0f
            }
            // With fewer than ten values, all of them are averaged, so [4, 2, 6] gives 4.0. The
            // empty case returns early because the division would otherwise be 0 / 0.
            val top = values.sortedDescending().take(10)
            return top.sum() / top.size
        }

        @JvmStatic
        fun median(values: DoubleArray): Double {
            if (values.isEmpty()) {
                return 0.0
            }
            // Sorts a copy, so the caller's array keeps its order.
            val sorted = values.sortedArray()
            if (sorted.size % 2 == 1) {
                return sorted[sorted.size / 2]
            }
            // Even sizes average the two middle values, so [1, 3, 5, 7] gives (3 + 5) / 2 = 4.0.
            // Odd sizes return the middle value directly.
            return (sorted[sorted.size / 2 - 1] + sorted[sorted.size / 2]) / 2
        }

        @JvmStatic
        @Throws(SigningSetupException::class)
        fun createSigner(mode: AttestationMode, store: SecretStore): KeyAttestationSigner {
            // Only keyAttestation mode yields a signer, and only when
            // KeyAttestationSigner.isSupported() holds. Every other path throws
            // SigningSetupException for the caller to handle.
            when (mode) {
                AttestationMode.keyAttestation -> {
                    val signer = KeyAttestationSigner(store, 0)
                    if (!KeyAttestationSigner.isSupported()) {
                        throw SigningSetupException(
                            "Key Attestation is not supported here (for example the JVM tests). Model download needs a real device."
                        )
                    }
                    return signer
                }
                else -> throw SigningSetupException("release builds use Key Attestation only")
            }
        }

        @JvmStatic
        fun mediaPermissions(): Array<String> {
            // Every branch includes ACCESS_MEDIA_LOCATION. SDK 33 and up ask for the per-type
            // image and video permissions, SDK 34 and up also ask for the partial-selection
            // permission, and older versions use READ_EXTERNAL_STORAGE.
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 34) {
                return arrayOf(
                    "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_VISUAL_USER_SELECTED", "android.permission.ACCESS_MEDIA_LOCATION"
                )
            }
            if (sdk >= 33) {
                return arrayOf(
                    "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.ACCESS_MEDIA_LOCATION"
                )
            }
            return arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_MEDIA_LOCATION")
        }

        // Median and median absolute deviation; 1.4826 scales the deviation to a normal standard deviation.
        @JvmStatic
        fun robustStats(values: DoubleArray): RobustStatistics {
            val center = median(values)
            // Example: [1, 2, 3, 10] has median 2.5 and deviations [1.5, 0.5, 0.5, 7.5] with
            // median 1.0, so the spread is 1.4826. The outlier 10 barely moves either figure. An
            // empty array gives 0 for both, because median returns 0.
            val deviations = DoubleArray(values.size) { abs(values[it] - center) }
            return RobustStatistics(center, median(deviations) * 1.4826)
        }

        @JvmStatic
        fun sha256Hex(string: String): String {
            val bytes = string.toByteArray(Charsets.UTF_8)
            // The text is encoded as UTF-8 before hashing, so equal strings give the same hex
            // string whatever the platform default charset.
            return ValueCodec.toHex(MessageDigest.getInstance("SHA-256").digest(bytes))
        }

        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun sha256Hex(file: File): String {
            val digest = MessageDigest.getInstance("SHA-256")
            FileInputStream(file).use { stream ->
                val buffer = ByteArray(1048576)
                while (true) {
                    val read = stream.read(buffer)
                    if (read < 0) {
                        break
                    }
                    // Only positive counts are fed to the digest, and the loop ends when read
                    // returns -1 at end of file.
                    if (read > 0) {
                        digest.update(buffer, 0, read)
                    }
                }
            }
            return ValueCodec.toHex(digest.digest())
        }

        @JvmStatic
        fun hashedKey(prefix: String, length: Int, parts: List<*>): String =
            prefix + sha256Hex(parts.joinToString("\u001f")).take(length)

        // Plain notation between 1e-4 and 2^53, otherwise scientific notation with a signed two-digit exponent.
        @JvmStatic
        fun formatDouble(d: Double): String {
            // NaN and the infinities get fixed lowercase spellings before any BigDecimal work,
            // since BigDecimal cannot represent them.
            if (d.isNaN()) {
                return "nan"
            }
            if (d.isInfinite()) {
                return if (d > 0.0) "inf" else "-inf"
            }
            if (d == 0.0) {
                // Dividing by zero tells the two zeros apart: 1.0 / -0.0 is negative infinity, so
                // negative zero keeps its sign.
                return if (1.0 / d < 0.0) "-0.0" else "0.0"
            }
            // Building from Double.toString starts from the shortest decimal that round-trips. So
            // 0.1 stays 0.1 rather than the long binary expansion that BigDecimal(double) would
            // give.
            val decimal = BigDecimal(d.toString())
            val stripped = if (decimal.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else decimal.stripTrailingZeros()
            val magnitude = abs(d)
            if (!(magnitude > 9.007199254740992E15) && !(magnitude < 0.0001)) {
                val plain = stripped.toPlainString()
                // Whole numbers get ".0" appended: 123.0 strips to 123 and prints "123.0", while
                // 2.5 prints "2.5".
                return if (plain.contains('.')) plain else "$plain.0"
            }
            var digits = stripped.unscaledValue().abs().toString()
            // This is the exponent of the leading digit. For 1.5e-5, the stripped value has
            // unscaled 15 and scale 6, so the exponent is 2 - 1 - 6 = -5 and the result is
            // "1.5e-05". For 1e20, unscaled 1 and scale -20 give "1e+20".
            val exponent = digits.length - 1 - stripped.scale()
            if (digits.length != 1) {
                digits = "${digits[0]}." + digits.substring(1)
            }
            return (if (d < 0.0) "-" else "") + digits + "e" +
                (if (exponent >= 0) "+" else "-") + abs(exponent).toString().padStart(2, '0')
        }

        /**
         * Mean of [values] without the lowest and highest tenth (at least one value kept); 0 when
         * empty. Used as the overall similarity level of an image against all prompts.
         */
        @JvmStatic
        fun trimmedMean(values: FloatArray): Float {
            if (values.isEmpty()) return 0f
            val sorted = values.sortedArray()
            // The cut trims a tenth from each end but never leaves nothing. 25 values cut 2 per
            // side and average 21, 10 values cut 1 and average 8, and 1 to 9 values cut none.
            val cut = minOf(sorted.size / 10, (sorted.size - 1) / 2)
            var sum = 0.0
            // Summing in double limits float rounding over many values until the final conversion.
            for (i in cut until sorted.size - cut) sum += sorted[i]
            return (sum / (sorted.size - 2 * cut)).toFloat()
        }
    }

    /**
     * Matching ignores case, and an invalid pattern throws from the Regex constructor.
     */
    fun compileRegex(pattern: String): Regex =
        Regex(pattern, RegexOption.IGNORE_CASE)

    // catalog — the signed list of downloadable packs
    @JvmName("fetchCatalog")
    internal suspend fun fetchCatalog(client: DeviceSessionClient, withPeople: Boolean): IndexTables {
        // The people flag only adds people=1 to the query; both forms request direct part sources
        // for Android.
        val path = if (withPeople) "/assets?people=1&direct=1&platform=android"
        else "/assets?direct=1&platform=android"
        val data = client.requestWithRetry("GET", path, null, emptyMap(), false) as ByteArray
        val trust = client.config.trustRoot
        val root = ValueCodec.asMap(JsonUtil.parseJsonBytes(data))
        // A single non-object entry makes the whole list count as absent. That fails the check
        // below instead of skipping just that entry.
        val rawAssets = (root?.get("assets") as? List<*>)
            ?.takeIf { list -> list.all { it is Map<*, *> } }
            ?.map { ValueCodec.asMap(it)!! }
        if (root == null || rawAssets == null) {
            throw SignatureCheckException("catalog is not a JSON object with an assets list")
        }

        // Content keys count only when every value is a string; each must decode to 32 bytes.
        val contentKeys = LinkedHashMap<String, ByteArray>()
        // If any key value is not a string, the whole map is ignored. The catalog then has no
        // content keys, so any asset naming a content key fails later with MissingKeyException.
        val encodedKeys = ValueCodec.asMap(root["contentKeys"])
            ?.takeIf { keys -> keys.values.all { it is String } } as Map<String, Any?>? ?: emptyMap()
        for ((keyId, encoded) in encodedKeys) {
            val bytes = ValueCodec.decodeBase64(encoded as String)
            if (bytes == null || bytes.size != 32) {
                throw DamagedItemException("content key $keyId")
            }
            contentKeys[keyId] = bytes
        }

        // Numbers are kept as doubles, booleans become 1.0 or 0.0, anything else is dropped.
        val settings = LinkedHashMap<String, Double>()
        for ((key, value) in ValueCodec.asMap(root["settings"]) as Map<String, Any?>? ?: emptyMap()) {
            if (value is Number) {
                settings[key] = value.toDouble()
            } else if (value is Boolean) {
                settings[key] = if (value) 1.0 else 0.0
            }
        }

        // install paths must not collide between packs
        val seenPaths = HashSet<String>()
        val assets = rawAssets.map { raw ->
            val id = ValueCodec.string(raw["id"]) ?: "unknown pack"
            // Each asset carries its own integrity block. Any missing field or undecodable base64
            // rejects the whole catalog, not just this asset.
            val integrity = ValueCodec.asMap(raw["integrity"])
            val signKeyId = ValueCodec.string(integrity?.get("keyID"))
            val algorithm = ValueCodec.string(integrity?.get("algorithm"))
            val manifestObj = ValueCodec.asMap(integrity?.get("manifest"))
            val sigDigest = ValueCodec.string(integrity?.get("signedPayloadDigest"))?.let { ValueCodec.decodeBase64(it) }
            val sigBytes = ValueCodec.string(integrity?.get("signature"))?.let { ValueCodec.decodeBase64(it) }
            if (signKeyId == null || algorithm == null || manifestObj == null
                || sigDigest == null || sigBytes == null
            ) {
                throw SignatureCheckException("$id: integrity block is missing or malformed")
            }
            if (signKeyId != trust.keyID) {
                throw SignatureCheckException("$id: unknown signing key $signKeyId")
            }
            // The algorithm name is compared without case, so "Ed25519" and "ED25519" both pass.
            if (algorithm.lowercase() != "ed25519") {
                throw SignatureCheckException("$id: unsupported algorithm $algorithm")
            }

            // The pinned key must decode to 32 bytes and be accepted as a public key.
            val pubKey = ValueCodec.decodeBase64(trust.publicKeyBase64)
                ?.takeIf { it.size == 32 }
                ?.let { runCatching { KeyFactory.getInstance("Ed25519").generatePublic(X509EncodedKeySpec(ED25519_KEY_PREFIX + it)) }.getOrNull() }
                ?: throw SignatureCheckException(
                    "the pinned public key is not a valid Ed25519 key"
                )

            // integrity check: the manifest bytes must match the signed digest
            val builder = StringBuilder()
            // The manifest is re-serialized here, and both the digest and the signature are
            // checked over these bytes. The signer's serialization must therefore match
            // JsonUtil.writeManifestJson byte for byte.
            JsonUtil.writeManifestJson(manifestObj, builder)
            val canonical = builder.toString().encodeToByteArray()
            val digest = MessageDigest.getInstance("SHA-256").digest(canonical)
            if (!digest.contentEquals(sigDigest)) {
                throw SignatureCheckException("$id: manifest digest does not match")
            }
            // The signature covers the canonical bytes themselves, not the digest. A malformed
            // signature that makes verify throw counts as a failed check.
            val verifier = Signature.getInstance("Ed25519")
            verifier.initVerify(pubKey)
            verifier.update(canonical, 0, canonical.size)
            if (!runCatching { verifier.verify(sigBytes) }.getOrDefault(false)) {
                throw SignatureCheckException("$id: signature does not verify")
            }

            val packID = ValueCodec.string(manifestObj["packID"])
            val version = ValueCodec.string(manifestObj["version"])
            val format = ValueCodec.string(manifestObj["format"])
            val installPath = ValueCodec.string(manifestObj["installPath"])
            val byteCount = ValueCodec.long(manifestObj["byteCount"])
            val sha256Hex = ValueCodec.string(manifestObj["sha256Hex"])
            val partsSha256 = ValueCodec.stringList(manifestObj["partsSha256"])
            val rawPartBytes = manifestObj["partBytes"] as? List<*>
            if (packID == null || version == null || format == null || installPath == null ||
                byteCount == null || sha256Hex == null || partsSha256 == null ||
                rawPartBytes == null
            ) {
                throw SignatureCheckException("$id: manifest fields are missing")
            }
            // A part size that is not a whole number is dropped here and caught by the size check below.
            val partBytes = rawPartBytes.mapNotNull { n -> ValueCodec.long(n) }
            // Example: partBytes [100, 50] with two part hashes and byteCount 150 passes. [100,
            // "x"] maps to one size and fails the count match, and a zero-byte part fails the last
            // test.
            val structurallyValid = partBytes.size == rawPartBytes.size &&
                partBytes.size == partsSha256.size &&
                partBytes.isNotEmpty() &&
                partBytes.sum() == byteCount &&
                partBytes.all { it > 0L }
            if (!structurallyValid) {
                throw SignatureCheckException("$id: part sizes do not add up to the pack size")
            }
            // A wrong format raises UnsupportedException, a different type from the signature
            // failures. Callers can therefore tell an unknown format from a rejected catalog.
            if (format != "zip") {
                throw UnsupportedException("$id: format $format")
            }

            // The pack ID and version end up in part URL paths, so they must not contain
            // path separators or parent references.
            AppUtils.validateInstallPath(installPath)
            if (packID.isEmpty() || packID.contains("/") || packID.contains("..") ||
                version.isEmpty() || version.contains("/") || version.contains("..")
            ) {
                throw SignatureCheckException("$id: pack ID or version has unsafe characters")
            }

            // Hashes are kept in lowercase.
            val manifest = AssetManifest(
                packID, version, format,
                installPath, byteCount,
                sha256Hex.lowercase(),
                ArrayList(partsSha256.map { it.lowercase() }),
                ArrayList(partBytes)
            )
            val optional = (raw["optional"] as? Boolean) ?: false
            val entryParts = (raw["parts"] as? List<*>)
                ?.takeIf { list -> list.all { it is Map<*, *> } }
                ?.map { ValueCodec.asMap(it)!! }
            // Parts are ordered by their index field, and a missing index sorts as 0. sortedBy is
            // stable, so ties keep server order.
            val parts = entryParts?.sortedBy { (ValueCodec.long(it["index"]) ?: 0L) }

            // UNTRUSTED: these state which server-relative paths the client fetches -
            // the integrity check does not cover them.
            // Both lists always end up with one element per part.
            var partPaths: List<String> = parts?.mapNotNull {
                ValueCodec.string(it["path"])
            } ?: emptyList()
            var directURLs: List<URI?> = parts?.map { part ->
                ValueCodec.string(part["url"])?.let { runCatching { URI(it) }.getOrNull() }
            } ?: emptyList()
            // If any part lacks a path, mapNotNull shortens the list and every path is replaced by
            // a default. For a three-part pack "p" at version "1", the defaults run from
            // /assets/p/1/part-0 to /assets/p/1/part-2.
            if (partPaths.size != partBytes.size) {
                partPaths = partBytes.indices.map { "/assets/${manifest.packID}/${manifest.version}/part-$it" }
            }
            // A URL string that fails URI parsing becomes null only in its own slot, but a count
            // mismatch nulls every slot.
            if (directURLs.size != partBytes.size) {
                directURLs = MutableList(partBytes.size) { null }
            }
            // The defaults always pass this check, because the pack ID and version were already
            // checked for slashes and "..".
            for (path in partPaths) {
                if (!path.startsWith("/") || path.contains("..")) {
                    throw SignatureCheckException("$id: part path $path is not a server-relative path")
                }
            }
            // contentKey stays a key id string; the key bytes stay in the contentKeys map that is
            // returned alongside.
            AssetCatalogEntry(manifest, ValueCodec.string(raw["contentKey"]), optional, partPaths, directURLs)
        }

        // Every install path is used once, and every referenced content key must be present.
        for (asset in assets) {
            val m = asset.manifest
            // This runs only after every asset has been verified, so a duplicate install path
            // rejects the catalog even when both entries are correctly signed.
            if (!seenPaths.add(m.installPath)) {
                throw SignatureCheckException("two packs share the install path ${m.installPath}")
            }
            val keyId = asset.contentKeyID
            if (keyId != null && contentKeys[keyId] == null) {
                throw MissingKeyException(m.packID)
            }
        }
        ValueCodec.asInt(root["protocolVersion"])
        // Assets keep catalog order, and the key and settings maps keep insertion order through
        // LinkedHashMap.
        return IndexTables(contentKeys, settings, ArrayList(assets))
    }

    // Downloads one part of a pack. A retryable failure asks the loader for a fresh source;
    // after the third failed attempt the underlying error is thrown. Completed downloads from
    // a direct source are counted.
    @Throws(IntelligenceException::class)
    internal suspend fun installPack(
        index: Int,
        manifest: AssetManifest,
        file: File,
        loader: ModelLoader,
        client: DeviceSessionClient,
        onProgress: (Long) -> Unit
    ) {
        // The source and its generation are read under the cache lock. The generation goes back to
        // refreshSource together with the manifest and part index.
        var (source, generation) = loader.cache.invokeSynchronized { it.sourceFor(manifest, index) }
        var attempt = 0
        while (true) {
            try {
                // The expected size comes from the signed manifest's partBytes at this index.
                client.downloadFile(source, file, manifest.partBytes[index] as Long, onProgress)
                if (source is DirectSource) {
                    // The counter changes under the cache lock, and only after the download
                    // returned normally.
                    loader.cache.invokeSynchronized { it.directDownloads++ }
                }
                return
            } catch (e: RetryableDownloadException) {
                // Any exception other than RetryableDownloadException leaves at once without a
                // refresh. The value thrown here is e.failure, not the wrapper.
                if (attempt >= 2) {
                    throw e.failure
                }
                attempt++
                val next = loader.refreshSource(generation, manifest, index)
                source = next.first
                generation = next.second
            }
        }
    }

    // Continues a processing session for the indexing worker and waits until it ends.
    suspend fun continueProcessing(id: String, callbacks: IndexingCallbacks): Boolean {
        // With no cached session or no granted access, the method returns false without touching
        // the worker's progress.
        val session = WorkScheduler.indexingHandler.getCached(id) ?: return false
        if (!session.access.isGranted()) {
            return false
        }
        val worker = callbacks.worker as CyviDexIndexingWorker
        // Progress is reset to 0 of 100 and published before the session starts.
        worker.progressDone = 0
        worker.progressTotal = 100
        CyviDexIndexingWorker.publishProgress(worker)
        session.progressListener = { progress -> callbacks.onProgress(progress) }
        try {
            // An already running session is followed rather than restarted.
            if (!session.isRunning()) {
                session.start("continuedProcessing")
            }
            var started = false
            var succeeded = false
            try {
                // Every update is reported, but only a stop that follows a running update ends the
                // wait; a not-running update seen first is passed over. For updates running,
                // running, then stopped with succeeded, the result is true after the third.
                channelFlow { session.sendUpdates(this) }
                    .buffer(Channel.UNLIMITED)
                    .first { update ->
                        callbacks.report(update)
                        if (update.isRunning) {
                            started = true
                        }
                        val done = started && !update.isRunning
                        if (done) {
                            succeeded = update.succeeded
                        }
                        done
                    }
            } catch (e: NoSuchElementException) {
                succeeded = false
            }
            return succeeded
        } catch (e: CancellationException) {
            // The end reason and cleared run are written under the session lock, and the exception
            // is rethrown so cancellation still propagates.
            session.lock.withLock {
                session.endReason = "endedBySystem"
                session.activeRun = null
            }
            throw e
        } finally {
            // This runs on every exit path, so the session stops forwarding progress to these
            // callbacks.
            session.progressListener = null
        }
    }

    // Runs a background update when the session allows it; true unless the session ended in failure.
    @JvmName("shouldRunBackgroundUpdate")
    suspend fun runBackgroundUpdate(id: String): Boolean {
        val session = WorkScheduler.indexingHandler.getCached(id)
        // A missing session, denied access or disabled automatic updates all count as success,
        // since no update was attempted.
        if (session == null || !session.access.isGranted() || !session.currentSettings().updatesAutomatically) {
            return true
        }
        try {
            session.start("backgroundUpdate")
            // The job is read under the session lock and joined outside it, so waiting does not
            // hold the lock.
            val job = session.lock.withLock { session.job }
            job?.join()
        } catch (e: CancellationException) {
            session.lock.withLock {
                session.endReason = "endedBySystem"
                session.activeRun = null
            }
            throw e
        }
        // Only a Failed state gives false; any other state after the job ends counts as success.
        return session.state() !is Failed
    }

    /**
     * This override never reports a time.
     */
    override fun findTime(): Long? = null

    // Resident set size from /proc/self/status; falls back to the JVM heap in use.
    override fun getTimeMillis(): Long {
        // Any read or parse error, or a status file that is absent, gives null here and falls back
        // to the heap figure below.
        val rssKb: Long? = try {
            File("/proc/self/status").takeIf { it.isFile }?.let { file ->
                BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8), 8192).use { reader ->
                    reader.lineSequence().firstOrNull { it.startsWith("VmRSS:") }
                        ?.removePrefix("VmRSS:")?.trim()
                        ?.removeSuffix("kB")?.trim()
                        ?.toLongOrNull()
                }
            }
        } catch (e: Exception) {
            null
        }
        if (rssKb != null) {
            // Example: "VmRSS:   123456 kB" parses to 123456 and returns 126418944 bytes.
            return rssKb * 1024
        }
        val runtime = Runtime.getRuntime()
        // The fallback is JVM heap in use, total minus free, which leaves out the native memory
        // that RSS counts.
        return runtime.totalMemory() - runtime.freeMemory()
    }
}
