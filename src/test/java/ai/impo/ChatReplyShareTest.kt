package ai.impo

import android.content.Intent
import app.ui2.ShellHarness
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J17 from the start: a streamed reply in Main Chat offers Share, which makes a share link and opens the share sheet. */
@RunWith(RobolectricTestRunner::class)
class ChatReplyShareTest : ShellHarness(rounds = 150, awaitIntro = false) {
    @Test
    fun aCompletedReplySharesALink() {
        signIn(chat = false)
        type("composer.input", "Hello there")
        click("composer.send")
        click("reply.share")
        val started = poll { shadowOf(controller.get()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        val sent = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://standin.invalid/s/"))
    }
}
