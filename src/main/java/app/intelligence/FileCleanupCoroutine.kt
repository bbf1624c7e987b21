/*
 * Suspend function object in which label picks one of two jobs. Label 0 checks that the engine is
 * loaded and photo access is granted, then returns the latest task result. Any other label walks
 * the storage directory with DeleteTreeVisitor and returns Unit.
 */
package app.intelligence

import app.engine.PhotoEngine
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import kotlinx.coroutines.CoroutineScope

internal class FileCleanupCoroutine(private val usecase: PhotoEngine, private val label: Int) : suspend (CoroutineScope) -> Any {

    override suspend fun invoke(scope: CoroutineScope): Any {
        // label picks which of the two tasks this instance runs
        if (label == 0) {
            if (!usecase.loaded.isLoaded()) {
                throw IndexNotReadyException()
            }
            if (!usecase.services.entryGate.authorizationStatus().isGranted()) {
                throw PhotoAccessDeniedException()
            }
            // A null latest result is reported the same way as an unloaded index.
            return usecase.task.latestResult() ?: throw IndexNotReadyException()
        } else {
            // The cast throws ClassCastException if storage.data is not a File.
            val directory = usecase.storage.data as File
            val path = directory.toPath()
            // NOFOLLOW_LINKS makes a symbolic link at the path count as existing even when its
            // target is gone.
            if (Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
                try {
                    Files.walkFileTree(path, DeleteTreeVisitor())
                } catch (e: IOException) {
                    // files that could not be deleted are left behind
                }
            }
            return Unit
        }
    }

}
