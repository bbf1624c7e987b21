/*
 * Deletes a directory tree as a file visitor, removing each file when visited and each directory
 * only after its entries, so directories are empty when their turn comes. Each overridden callback
 * swallows IOException and returns CONTINUE, so one failure never stops the walk.
 */
package app.intelligence

    class DeleteTreeVisitor: java.nio.file.SimpleFileVisitor<java.nio.file.Path>() {
        override fun postVisitDirectory(
            dir: java.nio.file.Path,
            exc: java.io.IOException?
        ): java.nio.file.FileVisitResult {
            try {
                // If a child could not be removed, this throws DirectoryNotEmptyException (an
                // IOException), which is swallowed, leaving the directory in place; exc is
                // ignored, so deletion is still attempted.
                java.nio.file.Files.deleteIfExists(dir)
            } catch (e: java.io.IOException) {
            }
            return java.nio.file.FileVisitResult.CONTINUE
        }

        override fun visitFile(
            path: java.nio.file.Path,
            attributes: java.nio.file.attribute.BasicFileAttributes
        ): java.nio.file.FileVisitResult {
            try {
                java.nio.file.Files.deleteIfExists(path)
            } catch (e: java.io.IOException) {
            }
            return java.nio.file.FileVisitResult.CONTINUE
        }

        override fun visitFileFailed(
            path: java.nio.file.Path,
            exc: java.io.IOException
        ): java.nio.file.FileVisitResult {
            return java.nio.file.FileVisitResult.CONTINUE
        }
    }
