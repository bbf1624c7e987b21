/*
 * Loads the shared-counter native library once, when the class initializes. openCounter then
 * truncates the file behind a descriptor, maps it as a native counter, and returns the counter and
 * the mapped address together as a ConceptEntry.
 */
package app.sessions;

import android.os.ParcelFileDescriptor;

import androidx.datastore.core.NativeSharedCounter;

import java.io.IOException;

public final class NativeCounters {
	public static final NativeCounters INSTANCE = new NativeCounters();

	public static final NativeSharedCounter nativeCounter;

	static {
		// If the library is missing, loadLibrary throws UnsatisfiedLinkError and this class fails
		// to initialize.
		System.loadLibrary("datastore_shared_counter");
		nativeCounter = new NativeSharedCounter();
	}

	public static ConceptEntry openCounter(ParcelFileDescriptor parcelFileDescriptor) throws IOException {
		if (nativeCounter == null) {
			throw new IllegalStateException("DataStore failed to load the native library to create SharedCounter.");
		} else {
			int fd = parcelFileDescriptor.getFd();
			// Truncate the counter file before mapping it
			if (nativeCounter.nativeTruncateFile(fd) != 0) {
				throw new IOException("Failed to truncate counter file");
			}
			long address = nativeCounter.nativeCreateSharedCounter(fd);
			// Any negative address is treated as a failed mapping and reported as an IOException.
			if (address < 0) {
				throw new IOException("Failed to mmap counter file");
			}
			return new ConceptEntry(nativeCounter, address);
		}
	}
}
