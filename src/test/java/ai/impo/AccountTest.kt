package ai.impo

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.getOrNull
import app.ui2.ShellHarness
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Account jobs from the app's start (J12 sign out and switch account, J13 delete account, J15 AI consent and the
 * opening of a profile not yet onboarded). Each test ends signed in: the next one's app starts
 * signed out all the same.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest : ShellHarness() {
    @After
    override fun finish() {
        if (started) controller.pause().stop().destroy()
        server.stop()
    }

    /** The stand-in backend's profile, changed with a PUT as another device would. */
    private fun putProfile(json: String) {
        val c = URL("http://127.0.0.1:$port/profile").openConnection() as HttpURLConnection
        c.requestMethod = "PUT"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        check(c.responseCode == 200)
    }

    private fun account() = (controller.get().application as ImpoApplication).auth.state.value.account

    @Test
    fun signingOutAndInAgainSwitchesTheAccount() {
        signIn("ada@example.com", "pw")
        vm.signOut()
        signIn("bob@example.com", "pw")
        assertEquals("bob@example.com", account()!!.email)
    }

    @Test
    fun aProfileLoadRunningAtSignOutLeavesTheSignedOutStateEmpty() {
        signIn("ada@example.com", "pw")
        server.held = "profile"
        val load = vm.syncProfile()!!
        vm.signOut()
        until("signed out") { vm.api == null }
        server.held = null
        runBlocking { load.join() }
        assertNull(vm.state.value.account)
    }

    @Test
    fun withdrawingAiConsentSavesItToTheProfile() {
        signIn("ada@example.com", "pw")
        vm.setAiConsent(false)
        until("consent withdrawn") { vm.state.value.profile.aiConsent == false }
    }

    @Test
    fun deletingTheAccountKeepsTheReceiptAndSignsOut() {
        signIn("ada@example.com", "pw")
        openSettingsPage()
        click("settings.deleteAccount")
        until("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        tapText("Delete account")
        // The challenge asked, the token is typed into the field and confirmed.
        typeInto("DELETE", "DELETE")
        tapText("Delete account")
        await("intro.more")
        assertEquals("deleted", vm.accountDeletion.value!!.receipt.status)
        // The deleted account's chat and state go, as at a sign-out.
        until("the deleted account's state dropped") { vm.activeSession.value == null && vm.state.value.account == null }
        tapText("Check deletion status")
        awaitText("Your account is deleted.")
    }

    /** Types [text] into the field that shows [shown] (its text or its placeholder). */
    private fun typeInto(shown: String, text: String) {
        var field: SemanticsNode? = find(shown) { n ->
            n.config.getOrNull(SemanticsProperties.EditableText)?.text == shown ||
                n.config.getOrNull(SemanticsProperties.Text)?.any { shown in it.text } == true
        }
        while (field!!.config.getOrNull(SemanticsActions.SetText) == null) field = field.parent
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    @Test
    fun aMistypedDeletionWordCanBeTypedAgain() {
        signIn("ada@example.com", "pw")
        openSettingsPage()
        click("settings.deleteAccount")
        until("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        tapText("Delete account")
        typeInto("DELETE", "DELTE")
        tapText("Delete account")
        awaitText("doesn't match")
        typeInto("DELTE", "DELETE")
        tapText("Delete account")
        await("intro.more")
    }

    @Test
    fun aProfileNotYetOnboardedOpensItsChat() {
        putProfile("""{"onboarded":false}""")
        signIn("ada@example.com", "pw")
        assertEquals(true, vm.state.value.prefs.onboarded)
    }

    @Test
    fun theOpeningLoadsTheGroupItMade() {
        putProfile("""{"onboarded":false}""")
        signIn("ada@example.com", "pw")
        openSettingsPage()
        awaitText("Family · 1 person")
    }

    /** A new account (no AI consent answered, not onboarded) is asked first; its answer is saved, then its chat opens. */
    @Test
    fun aNewAccountIsAskedForAiConsentBeforeItsChatOpens() {
        putProfile("""{"onboarded":false,"aiConsent":null}""")
        signIn("ada@example.com", "pw", chat = false)
        click("onboarding.agree")
        await("screen.chat")
        assertEquals(true, vm.state.value.profile.aiConsent)
    }

    /** A new account's welcome tour shows once; finished, it stays away when the app opens again. */
    @Test
    fun theWelcomeTourShowsOnceForANewAccount() {
        // MainShell shows the tour only with an active plan (prefs.plan, Pro here), and not while the
        // account is in a group (the dock shows its map for the tour's Rewind circle): an opening would make
        // one, so this account is onboarded, with no group.
        makePro()
        signIn("tour@example.com", "pw")
        await("tour")
        tapText("Next")
        tapText("Next")
        tapText("Done")
        until("the tour finished") { nodes().none { tagOf(it) == "tour" } }
        // Opened again once the account's stored preferences hold it (the write runs off the main thread).
        val store = (controller.get().application as ImpoApplication).dataStore
        until("the tour kept as seen") { runBlocking { store.data.first() }.asMap().containsValue(true) }
        controller.pause().stop().destroy()
        start()
        await("screen.chat")
        until("the account's preferences loaded") { vm.state.value.prefs.tourSeen != null }
        idle()
        assertTrue(nodes().none { tagOf(it) == "tour" })
    }

    @Test
    fun anOpeningThatFailedRunsAgainOnTryAgain() {
        putProfile("""{"onboarded":false}""")
        server.down = "family"
        signIn("ada@example.com", "pw", chat = false)
        var retry: SemanticsNode? = awaitText("Try again")
        server.down = null
        while (retry!!.config.getOrNull(SemanticsActions.OnClick) == null) retry = retry.parent
        retry.config[SemanticsActions.OnClick].action!!.invoke()
        await("screen.chat")
    }
}
