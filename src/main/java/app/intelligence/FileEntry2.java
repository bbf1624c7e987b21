/*
 * Immutable record of a path string, whether it is a directory, and its size.
 */
package app.intelligence;

public final class FileEntry2 {
    public final String directory;

    public final boolean isDirectory;

    public final long size;

    public FileEntry2(String directory, boolean isDirectory, long size) {
        this.directory = directory;
        this.isDirectory = isDirectory;
        this.size = size;
    }
}
