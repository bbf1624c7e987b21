/*
 * Checks the chat composer's attachment rules with a real MainViewModel under Robolectric, plus
 * the Browserbase address check. Each ChatViewModel gets Dispatchers.Unconfined, which starts a
 * launched coroutine at once on the calling thread. The assertions read counts, drafts and the
 * error message straight after each call.
 */
package app.ui2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.core.MainViewModel
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The chat composer's attachment rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatSettingsContentTest {
    @Test
    fun theNinthFileIsRefused() {
        val vm = MainViewModel(ApplicationProvider.getApplicationContext())
        val owner = ChatViewModel(Dispatchers.Unconfined, null)
        // Eight drafts fill the message, so the ninth attach below is refused. The count stays 8,
        // the limit message is set, and seenIds stays empty.
        owner.setDrafts(List(8) { FileDraft("d$it", "a.txt", "text/plain", ByteArray(1), false) })
        attachFile(owner, {}, vm, FileDraft("d8", "b.txt", "text/plain", ByteArray(1), false), "thread")
        assertEquals(8, owner.getCount())
        assertEquals("Attach up to eight files per message.", owner.getErrorMessage())
        assertTrue(owner.seenIds.isEmpty())
    }

    @Test
    fun anUploadForAnotherAccountFailsAndRemovingItClearsTheMessage() {
        // Signed out: MainViewModel.uploadAttachment refuses the key, so the draft stays, marked failed.
        val vm = MainViewModel(ApplicationProvider.getApplicationContext())
        val owner = ChatViewModel(Dispatchers.Unconfined, "key")
        attachFile(owner, {}, vm, FileDraft("d1", "a.txt", "text/plain", ByteArray(1), false), "key")
        assertTrue(owner.getDrafts().single().failed)
        assertEquals("Upload didn't finish. Retry or remove the file before sending.", owner.getErrorMessage())
        // Retrying the failed draft while still signed out leaves it failed. Only removing it
        // clears the message.
        LinkSendAction(owner.getDrafts().single(), "key", owner, vm, 0).invoke()
        assertTrue(owner.getDrafts().single().failed)
        owner.removeAttachment("d1")
        assertEquals(0, owner.getCount())
        assertEquals(null, owner.getErrorMessage())
    }

    @Test
    fun onlyBrowserbaseHostsOverHttpsMatch() {
        // A subdomain of browserbase.com over https matches. A host that merely ends in the same
        // letters does not match, and neither does plain http.
        assertTrue(isBrowserbaseUrl("https://www.browserbase.com/sessions/1"))
        assertFalse(isBrowserbaseUrl("https://notbrowserbase.com/"))
        assertFalse(isBrowserbaseUrl("http://browserbase.com/"))
    }
}
