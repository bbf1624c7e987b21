package ai.impo

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ui2.ShellHarness
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J17 from the start: a streamed reply in Main Chat shows its usage line and trace (Copy trace copies it) and offers
 * Share, which makes a share link and opens the share sheet.
 */
@RunWith(RobolectricTestRunner::class)
class ChatReplyShareTest : ShellHarness(rounds = 150, awaitIntro = false) {
    @Test
    fun aCompletedReplySharesALink() {
        signIn(chat = false)
        type("composer.input", "Hello there")
        click("composer.send")
        // The stand-in counts characters as tokens: 11 in "Hello there", 64 in its reply.
        find("usage line") { tagOf(it) == "reply.usage" && it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "stand-in \u00b7 11 in \u00b7 64 out" }
        click("reply.trace.copy")
        val clip = controller.get().getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertTrue("$clip", clip.startsWith("sub_"))
        click("reply.share")
        val started = poll { shadowOf(controller.get()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        val sent = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://standin.invalid/s/"))
    }
}
