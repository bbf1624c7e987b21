/*
 * Image source that points at a File rather than holding bytes.
 */
package app.intelligence;

import java.io.File;

public final class FileImageSource extends ImageSource {
    public final File file;

    public FileImageSource(File file) {
        this.file = file;
    }
}
