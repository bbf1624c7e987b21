/*
 * Installs one part of an asset pack and checks it against the manifest's byte count and SHA-256
 * for that index. On a mismatch the part is deleted and fetched once more. A semaphore permit is
 * held through the whole install and check, which limits how many parts run at once. Progress is
 * reported under the key packID/partIndex.
 */
package app.intelligence

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import kotlinx.coroutines.sync.Semaphore

internal suspend fun PartDownloadContinuation(
    downloadLock: Semaphore,
    partFiles: ArrayList<File>,
    partIndex: Int,
    assetManifest: AssetManifest,
    downloadClient: ModelLoader,
    httpClient: DeviceSessionClient,
    progressReporter: ProgressTracker,
) {
    // The permit is taken before try, so a cancelled wait does not release a permit it never got.
    // The finally block releases it on success, failure and cancellation alike.
    downloadLock.acquire()
    try {
        // An index outside any of the three lists throws IndexOutOfBoundsException, and the permit
        // is still released.
        val partFile = partFiles[partIndex]
        val expectedSize = assetManifest.partBytes[partIndex]
        val expectedHash = assetManifest.partsSha256[partIndex]

        suspend fun installPart() {
            PackInstaller.installPack(
                index = partIndex,
                assetManifest,
                archive = partFile,
                client = downloadClient,
                httpClient = httpClient,
                progress = { bytes: Long ->
                    progressReporter.setPartBytes(bytes, part = "${assetManifest.packID}/$partIndex")
                },
            )
        }

        // Walking the tree also removes a directory left at the part path. IOExceptions are
        // ignored.
        suspend fun deletePartArchive() {
            val archive = partFile.toPath()
            if (Files.exists(archive, LinkOption.NOFOLLOW_LINKS)) {
                try {
                    Files.walkFileTree(archive, DeletingFileVisitor())
                } catch (e: IOException) {
                }
            }
        }

        installPart()
        var installRetried = false
        // A part is accepted only once its size and SHA-256 match the manifest; it is fetched again at most once.
        while ((if (partFile.isFile) partFile.length() else 0L) != expectedSize ||
            PackCatalogs.sha256Hex(partFile) != expectedHash
        ) {
            deletePartArchive()
            // Resets the reported bytes so a rejected download no longer counts toward progress.
            progressReporter.setPartBytes(0L, part = "${assetManifest.packID}/$partIndex")
            if (installRetried) {
                throw IntegrityCheckException("${assetManifest.packID} part $partIndex has the wrong size or SHA-256")
            }
            installRetried = true
            installPart()
        }
    } finally {
        downloadLock.release()
    }
}
