package app.ui2

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

/** J17 from the start: a completed reply's Read aloud loads its speech (messages/{id}/speech) and plays it. */
@RunWith(RobolectricTestRunner::class)
class ReplyReadAloudTest : ShellHarness(rounds = 150, awaitIntro = false) {
    @Test
    fun aReplyIsReadAloud() {
        // Ten minutes of audio: the looper's clock, on which the player ends, ran ahead by more than 3 s between two reads
        // of the screen in a full run, so a 3 s reading could end before the screen showed it playing.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        signIn(chat = false)
        type("composer.input", "Hello there")
        click("composer.send")
        click("reply.read")
        find("the reply playing") { tagOf(it) == "reply.read" && it.config.getOrNull(SemanticsProperties.StateDescription) == "PLAYING" }
    }
}
