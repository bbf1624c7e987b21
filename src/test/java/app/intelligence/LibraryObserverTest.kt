/*
 * Exercises MediaStoreAssets.observe, where every registration shares one content observer. A
 * video change reaches both callbacks once the worker looper is idled, closing the first handle
 * leaves the second receiving changes, and closing the last one unregisters the observer and drops
 * the worker thread.
 */
package app.intelligence

import android.app.Application
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryObserverTest {
    @Test
    fun libraryChangesReachEveryRegistrationUntilTheLastHandleCloses() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val assets = MediaStoreAssets(context, null, Files.createTempDirectory("assets").toFile())
        // One counter per registration, so the assertions show which callbacks fired.
        val calls = IntArray(2)
        val first = assets.observe { calls[0]++ }
        val second = assets.observe { calls[1]++ }
        val resolver = shadowOf(context.contentResolver)
        // Two observe calls still leave a single observer on the images URI.
        assertEquals(1, resolver.getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size)

        context.contentResolver.notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null)
        // The change is handled on the worker thread's looper, so that looper is idled before the
        // counts are read.
        shadowOf(assets.workerThread!!.looper).idle()
        assertEquals(listOf(1, 1), calls.toList())

        // Closing one registration keeps the shared observer for the other.
        first.close()
        context.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        shadowOf(assets.workerThread!!.looper).idle()
        assertEquals(listOf(1, 2), calls.toList())

        second.close()
        assertTrue(resolver.getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty())
        assertNull(assets.workerThread)
    }
}
