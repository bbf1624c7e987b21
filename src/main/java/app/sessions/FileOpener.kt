/*
 * Builds a File by appending the owner's d or e string directly to its base directory path, with
 * index choosing which, and passes it to u0_2.f. Index 0 returns that File. Any other index opens
 * it read-write, creating it if missing, and returns a counter built from the descriptor.
 */
package app.sessions

import android.os.ParcelFileDescriptor
import java.io.File

class FileOpener(private val owner: u0_2, private val index: Int) : () -> Any {
    override fun invoke():Any {
        return if (index == 0) {
            val file = File("${owner.b.absolutePath}${owner.d}")
            u0_2.f(file)
            return file
        } else {
            // Makes sure the factory class is loaded before the counter is created
            d1_2.a.javaClass
            val file = File("${owner.b.absolutePath}${owner.e}")
            u0_2.f(file)
            val descriptor = ParcelFileDescriptor.open(
                file,
                ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE
            )
            val counter = try {
                b1_2.a(descriptor!!)
            } catch (e: Throwable) {
                descriptor?.close()
                throw e
            }
            // The descriptor is closed after a successful build, and also on failure before the
            // error is rethrown.
            descriptor.close()
            return counter
        }
    }
}
