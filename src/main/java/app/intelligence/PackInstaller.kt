package app.intelligence

import app.flow.LambdaDispatch
import java.io.File
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Installs the model packs of the server's signed catalog (PackCatalogs.fetchCatalog) under the
 * storage's assets folder, where the index reads them (messaging2.MessageStore: models/...,
 * resources/..., geography/...). Each pack's parts are downloaded two at a time
 * (PartDownloadContinuation, PackCatalogs.installPack), joined, checked against the manifest's
 * SHA-256, opened with the catalog's content key when sealed (EncryptedEnvelope), and unpacked into
 * its install path; installed.json lists what is installed, so a pack is fetched again only when
 * the catalog names another version or one of its files is gone.
 */
internal class PackInstaller(
    val storage: StorageHelper,
    val client: DeviceSessionClient,
    val credentials: DeviceCredentialStore,
    val withPeople: Boolean,
) {
    /**
     * Brings the installed packs up to the catalog, [force] reinstalling every pack. [onProgress]
     * receives the download fraction. A catalog that changes during the download starts the
     * install over once; a second change is a 409 (the rule of SyncTask kind 3, whose merged class
     * is still out of the build).
     */
    suspend fun install(force: Boolean, onProgress: LambdaDispatch?) {
        withContext(Dispatchers.IO) {
            try {
                syncAndInstall(this@PackInstaller, force, onProgress)
            } catch (e: InvalidInputException) {
                try {
                    syncAndInstall(this@PackInstaller, force, onProgress)
                } catch (e: InvalidInputException) {
                    throw ServerException(409, "catalog_changed", "the model packs changed twice during one download")
                }
            }
        }
    }

    /** The installed packs by pack id; an unreadable list counts as nothing installed. */
    fun installed(): LinkedHashMap<String, InstalledPack> {
        val file = storage.getInstalledFile()
        if (!file.isFile) return LinkedHashMap()
        return runCatching { LinkedHashMap(ValueCodec.JSON_FORMAT.decodeFromString(INSTALLED, file.readText())) }
            .getOrElse { LinkedHashMap() }
    }

    /** Whether the catalog entry is installed at its version with all of its files present. */
    fun isCurrent(entry: AssetCatalogEntry, installed: Map<String, InstalledPack>): Boolean {
        val pack = installed[entry.manifest.packID] ?: return false
        val dir = File(storage.getAssetsDir(), pack.installPath)
        return pack.version == entry.manifest.version && pack.installPath == entry.manifest.installPath &&
            pack.files.all { File(dir, it).isFile }
    }

    private fun writeInstalled(installed: Map<String, InstalledPack>) {
        val file = storage.getInstalledFile()
        AppUtils.ensureDirectory(file.absoluteFile.parentFile!!)
        val staged = File(file.path + ".tmp")
        staged.writeText(ValueCodec.JSON_FORMAT.encodeToString(INSTALLED, installed))
        if (!staged.renameTo(file)) {
            file.writeText(staged.readText())
            staged.delete()
        }
    }

    /** Downloads, checks and unpacks one pack, then records it in installed.json. */
    private suspend fun installOne(entry: AssetCatalogEntry, loader: ModelLoader, tracker: ProgressTracker) {
        val manifest = entry.manifest
        val partsDir = File(storage.getDownloadsDir(), "${manifest.packID}-${manifest.version}")
        val partFiles = ArrayList(manifest.partBytes.indices.map { File(partsDir, "part-$it") })
        // Two parts at a time share one limiter.
        val limiter = Semaphore(2)
        coroutineScope {
            for (index in partFiles.indices) {
                launch { PartDownloadContinuation(limiter, partFiles, index, manifest, loader, client, tracker) }
            }
        }
        val archive = File(partsDir, "pack.${manifest.format}")
        archive.outputStream().use { out -> partFiles.forEach { part -> part.inputStream().use { it.copyTo(out) } } }
        if (PackCatalogs.sha256Hex(archive) != manifest.sha256Hex) {
            throw IntegrityCheckException("${manifest.packID} does not match its SHA-256")
        }
        if (entry.contentKeyID != null) {
            val sealed = archive.readBytes()
            if (EncryptedEnvelope.isEncrypted(sealed)) {
                archive.writeBytes(EncryptedEnvelope.decrypt(sealed, manifest.packID, credentials.loadContentKeyWrappers()))
            }
        }
        val assetsDir = storage.getAssetsDir()
        val staging = File(assetsDir, ".staging-${manifest.packID}")
        AppUtils.deleteRecursively(staging)
        val files = StorageHelper.extractAll(StorageHelper(archive), staging)
        val target = File(assetsDir, manifest.installPath)
        AppUtils.deleteRecursively(target)
        AppUtils.ensureDirectory(target.absoluteFile.parentFile!!)
        if (!staging.renameTo(target)) {
            staging.copyRecursively(target, overwrite = true)
            AppUtils.deleteRecursively(staging)
        }
        val installed = installed()
        installed[manifest.packID] = InstalledPack(
            manifest.packID, manifest.version, manifest.installPath, entry.contentKeyID,
            Instant.now().toString(), manifest.byteCount, files,
        )
        writeInstalled(installed)
        AppUtils.deleteRecursively(partsDir)
    }

    companion object {
        private val INSTALLED = MapSerializer(String.serializer(), InstalledPack.serializer())

        /**
         * One pass of the install (SyncTask kind 3 runs it and retries it once when the catalog
         * changed under it): the catalog is fetched, its content keys kept, and every pack that is
         * not current is installed. A failed optional pack is left for the next pass.
         */
        @JvmStatic
        suspend fun syncAndInstall(installer: PackInstaller, force: Boolean, onProgress: LambdaDispatch?): Any {
            val catalog = PackCatalogs.defaultInstance.fetchCatalog(installer.client, installer.withPeople)
            @Suppress("UNCHECKED_CAST")
            installer.credentials.saveContentKeys(catalog.byName as Map<String, ByteArray>)
            val installed = installer.installed()
            val pending = catalog.order.filterIsInstance<AssetCatalogEntry>()
                .filter { force || !installer.isCurrent(it, installed) }
            if (pending.isEmpty()) return Unit
            val loader = ModelLoader(installer.client, installer.withPeople, catalog)
            val tracker = ProgressTracker(pending.sumOf { it.manifest.byteCount }, 0L) { fraction -> onProgress?.invoke(fraction) }
            for (entry in pending) {
                try {
                    installer.installOne(entry, loader, tracker)
                } catch (e: InvalidInputException) {
                    throw e
                } catch (e: Exception) {
                    if (!entry.optional || e is kotlinx.coroutines.CancellationException) throw e
                }
            }
            return Unit
        }

        /** One part of a pack, from the source the loader hands out (PackCatalogs.installPack). */
        @JvmStatic
        suspend fun installPack(
            index: Int,
            manifest: AssetManifest,
            archive: File,
            client: ModelLoader,
            httpClient: DeviceSessionClient,
            progress: (Long) -> Unit,
        ) {
            PackCatalogs.defaultInstance.installPack(index, manifest, archive, client, httpClient, progress)
        }

        /** Whether the client may download over metered networks (ResumeRunner kind 1). */
        @JvmStatic
        fun update(client: DeviceSessionClient, allowed: Boolean): Any {
            client.allowMetered(allowed)
            return Unit
        }
    }
}
