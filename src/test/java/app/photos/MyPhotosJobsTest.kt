package app.photos

import android.Manifest
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.intelligence.TwoPhotosProvider
import app.ui2.ShellHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My photos from the start: reading (J31), search (J32), asking about your life in the Main Chat and its entry in a group's space (J33), the photo profile (J34). */
@RunWith(RobolectricTestRunner::class)
class MyPhotosJobsTest : ShellHarness(rounds = 150) {
    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString().orEmpty()

    /** Signs in, opens my-photos from the side panel with two photos on the phone and switches the account's engine on (its pass stops at the model download). */
    private fun myPhotosOn() {
        signIn()
        Robolectric.setupContentProvider(TwoPhotosProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        click("sidebar.edge")
        click("sidebar.photos")
        click("mine.connect")
        await("mine.retry")
    }

    /** J31: the pass stops at the model download (the stand-in backend is http); "Try again" runs it again to the same stop. */
    @Test
    fun readingMyPhotosStopsAtTheModelDownloadWithTryAgain() {
        myPhotosOn()
        click("mine.retry")
        await("mine.retry")
    }

    /** J32: a query searched from the field reaches the phone's index, which is not open yet (no model), and says so. */
    @Test
    fun searchingMyPhotosBeforeTheIndexOpensSaysSearchIsNotReady() {
        myPhotosOn()
        type("mine.search.field", "beach")
        await("mine.search.field").config[SemanticsActions.OnImeAction].action!!.invoke()
        assertEquals("Search isn't ready yet. Try again when indexing has started.", text(await("mine.search.message")))
        click("mine.search.clear")
        await("mine.search.field")
        assertEquals(null, nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "mine.search.message" })
    }

    /** J33: a question asked on photo-main-chat goes to the account's Main Chat, which shows Impo's streamed answer. */
    @Test
    fun aQuestionAboutMyLifeGoesToTheMainChatAndIsAnswered() {
        signIn()
        vm.openRoute("photo-main-chat")
        type("mine.ask.field", "Where was I last summer?")
        click("mine.ask.send")
        poll("the answer never came") {
            val messages = vm.activeSession.value!!.uiState.value.messages
            val asked = messages.any { it.role == "user" && it.text == "Where was I last summer?" && it.status == "completed" }
            (asked && messages.any { it.role != "user" && it.status == "completed" && it.text.isNotEmpty() }).takeIf { it }
        }
        assertEquals("", text(await("mine.ask.field")))
    }

    /** J33: in a group's space, the side panel's Main Chat opens the account's own Main Chat, beside the group's, on photo-main-chat. */
    @Test
    fun inAGroupsSpaceMainChatOpensTheAccountsOwn() {
        signIn()
        enterGroupSpace()
        click("sidebar.edge")
        click("sidebar.chat")
        await("screen.photo-main-chat")
        val own = vm.state.value.secondarySession
        assertTrue(own != null && vm.activeSession.value === own && own !== vm.state.value.primarySession)
    }

    /** J34: turning the photo profile on opens this phone's source (the profile is being written); deleting it erases it at the server. */
    @Test
    fun thePhotoProfileTurnsOnAndIsDeleted() {
        signIn()
        click("sidebar.edge")
        click("sidebar.photos")
        click("mine.profile.on")
        assertEquals("Writing your profile\u2026", text(await("mine.profile.status")))
        click("mine.profile.delete")
        click("mine.profile.delete.confirm")
        await("mine.profile.on")
    }

    /** J34: a profile the server can't load says so, and Try again loads it so it can be turned on. */
    @Test
    fun aProfileThatFailsToLoadSaysSoAndLoadsOnTryAgain() {
        signIn()
        server.photoLifeDown = true
        vm.openRoute("my-photos")
        assertEquals("Couldn't load your profile. Try again.", text(await("mine.profile.failed")))
        server.photoLifeDown = false
        click("mine.profile.retry")
        enabled("mine.profile.on")
    }

    /** J34: a delete the server refuses says so under the open profile. */
    @Test
    fun aRefusedProfileDeleteSaysSo() {
        signIn()
        vm.openRoute("my-photos")
        click("mine.profile.on")
        click("mine.profile.delete")
        server.photoLifeDown = true
        click("mine.profile.delete.confirm")
        assertEquals("Couldn't delete the profile. Try again.", text(await("mine.profile.failed")))
    }
}
