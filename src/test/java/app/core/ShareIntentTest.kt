/*
 * Feeds share intents to MainViewModel.handleShareIntent and reads the share entry it puts in the
 * state. A plain text send gives trimmed text. A multiple send gives up to eight files read from
 * stream URIs. A stream that cannot be opened gives an error message and no files.
 */
package app.core

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareIntentTest {
    /**
     * JUnit creates a fresh test instance for each test method, so each test gets its own view
     * model and share state.
     */
    private val vm = MainViewModel(ApplicationProvider.getApplicationContext())

    @Test
    fun sharedTextGoesToTheAppState() = runBlocking {
        vm.handleShareIntent(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "  look at this  ").setType("text/plain"))
        val share = vm.state.value.share!!
        assertEquals("look at this", share.text)
        assertEquals(null, share.error)
        assertEquals(0, share.files.size)
    }

    @Test
    fun multipleStreamsKeepEightFilesAndDropTheText() = runBlocking {
        // Nine files are written under the app cache directory so their file URIs open. That is
        // one more than the limit, which triggers the truncation message.
        val dir = File(vm.context.cacheDir, "in").apply { mkdirs() }
        val uris = ArrayList((1..9).map { i -> Uri.fromFile(File(dir, "p$i.txt").apply { writeText("file $i") }) })
        vm.handleShareIntent(
            Intent(Intent.ACTION_SEND_MULTIPLE)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .putExtra(Intent.EXTRA_TEXT, "ignored"),
        )
        val share = vm.state.value.share!!
        assertEquals("", share.text)
        assertEquals(8, share.files.size)
        // Files keep the intent's order: the first is p1.txt and the eighth holds file 8, so the
        // ninth is the one dropped.
        assertEquals("p1.txt", share.files[0].name)
        assertEquals("file 8", String(share.files[7].bytes))
        assertEquals("Quill sends up to eight files at a time. The first eight were sent.", share.error)
    }

    @Test
    fun anUnreadableStreamLeavesOnlyItsMessage() = runBlocking {
        // The URI names a file that is never written, so opening it fails.
        val missing = Uri.fromFile(File(vm.context.cacheDir, "gone.jpg"))
        vm.handleShareIntent(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, missing).setType("image/jpeg"))
        val share = vm.state.value.share!!
        assertEquals(0, share.files.size)
        assertEquals("Couldn't open a shared file. Download it to your device and share it again.", share.error)
    }
}
