package app.ui2

import ai.impo.MainActivity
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
import app.core.MainViewModel
import com.dradalin.api.Clerk
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** J48 plan (Upgrade reaches Play Billing, which has no Play Store here), J49 usage, J50 the Power model, from the start. */
@RunWith(RobolectricTestRunner::class)
class PlanUsageModelTest {
    private val server = StubServer()
    private lateinit var baseUrl: String
    private lateinit var controller: ActivityController<MainActivity>

    private val vm get() = ViewModelProvider(controller.get())[MainViewModel::class.java]

    @After
    fun finish() {
        vm.signOut()
        await("intro.more")
        controller.pause().stop().destroy()
        runBlocking { Clerk.auth.signOut() }
        server.stop()
    }

    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { out += node; node.children.forEach { visit(it) } }
        fun walk(v: View) {
            if (v is RootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { walk(it.decorView) }
        return out
    }

    private fun await(tag: String, text: String? = null): SemanticsNode {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag && (text == null || text(it) == text) }
                ?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("$tag ${text ?: ""} never showed")
    }

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

    private fun signIn() {
        baseUrl = "http://127.0.0.1:" + server.start()
        System.setProperty("impo.api.baseUrl", baseUrl)
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click("intro.more")
        click("auth.emailLogin")
        await("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        await("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("correct horse"))
        click("email.submit")
        await("screen.chat")
    }

    /** The account's plan made Pro on the backend: the only way to be paid here, from test code. */
    private fun makePro() {
        val body = """{"plan":{"tier":"pro","store":"google"}}""".toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url("$baseUrl/profile").patch(body).build()).execute().close()
    }

    @Test
    fun upgradeFromTheSidePanelsPlanRowReachesPlayBilling() {
        signIn()
        click("sidebar.edge")
        click("sidebar.plan")
        await("plan.status", "You're on Free.")
        click("plan.upgrade")
        val message = text(await("plan.message"))!!
        // No Play Store: the purchase never starts and the account stays on Free.
        assertTrue(message, message.contains("Google Play") || message.contains("Timed out"))
        await("plan.status", "You're on Free.")
        click("plan.restore")
        await("plan.message", "Google Play subscriptions are not available yet.")
    }

    @Test
    fun usageShowsThePercentUsedAndWhenItResets() {
        signIn()
        vm.openRoute("usage")
        await("usage.percent", "0% used")
        assertTrue(text(await("usage.resets"))!!.startsWith("Resets "))
    }

    @Test
    fun aPowerModelIsProsAndSavedOnceTheAccountIsPro() {
        signIn()
        vm.openRoute("model")
        click("model.power.claude-sonnet")
        await("plan.perk.highlight")
        makePro()
        vm.openRoute("model")
        click("model.power.claude-sonnet")
        repeat(100) {
            if (vm.state.value.profile.settings.model == null) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30) }
        }
        assertEquals("claude-sonnet", vm.state.value.profile.settings.model)
        assertEquals("Power", vm.state.value.profile.settings.mode)
    }
}
