/*
 * A ChunkReadyEvent built from a file and a serializer, adding nothing else.
 */
package app.sessions;

import java.io.File;

public final class FileStore extends ChunkReadyEvent {
	public FileStore(File file, Serializer serializer) {
		super(file, serializer);
	}
}
