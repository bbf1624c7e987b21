package ai.impo

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.core.MainViewModel
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/**
 * Account jobs from the app's start (J12 sign out and switch account, J13 delete account, J15 AI consent and the
 * opening of a profile not yet onboarded). Each test ends signed in: the next one's app starts
 * signed out all the same.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val server = StubServer()
    private val port = server.start()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun finish() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }

    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { out += node; node.children.forEach { visit(it) } }
        fun walk(v: View) {
            if (v is RootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller!!.get().window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { walk(it.decorView) }
        return out
    }

    private fun await(tag: String): SemanticsNode {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError("$tag never showed")
    }

    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

    private fun vm() = ViewModelProvider(controller!!.get())[MainViewModel::class.java]

    private fun signIn(email: String) {
        if (controller == null) {
            System.setProperty("impo.api.baseUrl", "http://127.0.0.1:$port")
            controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        }
        click("intro.more")
        click("auth.emailLogin")
        await("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(email))
        await("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("pw"))
        click("email.submit")
        await("screen.chat")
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

    private fun account() = (controller!!.get().application as ImpoApplication).auth.state.value.account

    @Test
    fun signingOutAndInAgainSwitchesTheAccount() {
        signIn("ada@example.com")
        vm().signOut()
        signIn("bob@example.com")
        assertEquals("bob@example.com", account()!!.email)
    }

    @Test
    fun withdrawingAiConsentSavesItToTheProfile() {
        signIn("ada@example.com")
        vm().setAiConsent(false)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (vm().state.value.profile.aiConsent == false) return
            Thread.sleep(30)
        }
        throw AssertionError("consent never withdrawn")
    }

    @Test
    fun deletingTheAccountKeepsTheReceiptAndSignsOut() {
        signIn("ada@example.com")
        // Launched rather than run blocking on the main thread, so that what the deletion posts there runs.
        vm().viewModelScope.launch { vm().deleteAccount().let { vm().confirmAccountDeletion(it, it.token) } }
        await("intro.more")
        assertEquals("deleted", vm().accountDeletion.value!!.receipt.status)
    }

    @Test
    fun aProfileNotYetOnboardedOpensItsChat() {
        putProfile("""{"onboarded":false}""")
        signIn("ada@example.com")
        assertEquals(true, vm().state.value.prefs.onboarded)
    }
}
