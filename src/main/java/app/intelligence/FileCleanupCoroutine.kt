package app.intelligence

import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import kotlinx.coroutines.CoroutineScope

class FileCleanupCoroutine(private val usecase: ExportUseCase, private val label: Int) : suspend (CoroutineScope) -> Any {

    override suspend fun invoke(scope: CoroutineScope): Any {
        // label picks which of the two tasks this instance runs
        if (label == 0) {
            // A lock fails fast, before authorization is checked or a result is read.
            if ((usecase.lock as TaggedHolder).isLocked()) {
                throw Options
            }
            if (!(usecase.environment as ExportEnvironment).library.authorizationStatus().isAuthorized()) {
                throw NotAuthorized
            }
            // A missing result throws the same Options as the lock check.
            return (usecase.indexingTask as IndexingTask).latestResult() ?: throw Options
        } else {
            val directory = ((usecase.environment as ExportEnvironment).storage as StorageHelper).data
            val path = directory.toPath()
            // Checks the path itself, so a dangling link still counts as present.
            if (Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
                try {
                    // Deletion errors are swallowed and the branch still returns Unit.
                    Files.walkFileTree(path, DeleteTreeVisitor())
                } catch (e: IOException) {
                    // files that could not be deleted are left behind
                }
            }
            return Unit
        }
    }

}
