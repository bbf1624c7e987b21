package app.ui2

import ai.impo.MainActivity
import android.app.NotificationManager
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
import kotlinx.serialization.json.jsonObject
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

/** From the start (sign-in, shell, route): AI consent (J15), notifications (J52) and device data (J44), each saved on the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsStartTest {
    private val server = StubServer()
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
            if (v is RootForTest) { v.measureAndLayoutForTest(); visit(v.semanticsOwner.unmergedRootSemanticsNode) }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { walk(it.decorView) }
        return out
    }

    private fun find(what: String, ok: (SemanticsNode) -> Boolean): SemanticsNode {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            nodes().firstOrNull(ok)?.let { return it }
            Thread.sleep(150)
        }
        throw AssertionError("$what never showed")
    }

    private fun await(tag: String) = find(tag) { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

    private fun consent() = runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject["aiConsent"].toString()

    private fun signIn() {
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:" + server.start())
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click("intro.more")
        click("auth.emailLogin")
        await("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        await("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("correct horse"))
        click("email.submit")
        await("screen.chat")
    }

    /** J15: settings' consent panel withdraws AI processing after its dialog, then allows it again. */
    @Test
    fun withdrawingThenAllowingAiProcessingIsSaved() {
        signIn()
        vm.openRoute("settings")
        click("aiConsent.withdraw")
        // The dialog's confirm button: the clickable node showing "Withdraw" without the panel's tag.
        val confirm = find("the confirm button") { node ->
            node.config.getOrNull(SemanticsProperties.TestTag) == null && node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "Withdraw" }
        }
        confirm.config[SemanticsActions.OnClick].action!!.invoke()
        await("aiConsent.allow")
        assertEquals("false", consent())
        click("aiConsent.allow")
        await("aiConsent.withdraw")
        assertEquals("true", consent())
    }

    /** J52: the `notifications` route's switches PATCH notifications/settings; phone notifications off show the banner. */
    @Test
    fun aCategorySwitchSavesAndTheOffPhoneShowsTheBanner() {
        signIn()
        shadowOf(controller.get().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        vm.openRoute("settings")
        click("notifications")
        await("notifications.banner")
        click("notifications.tasks")
        find("the switch off") { it.config.getOrNull(SemanticsProperties.TestTag) == "notifications.tasks" &&
            it.config.getOrNull(SemanticsProperties.ToggleableState)?.name == "Off" }
        val saved = runBlocking { vm.api!!.request("GET", listOf("notifications", "settings")) }.jsonObject
        assertEquals("false", saved["tasks"].toString())
    }

    /** J44: settings' Calendar row asks for READ_CALENDAR; the grant turns the calendar on in the profile's settings. */
    @Test
    fun grantingTheCalendarTurnsItOn() {
        signIn()
        shadowOf(controller.get().application).grantPermissions("android.permission.READ_CALENDAR")
        vm.openRoute("settings")
        click("settings.calendar")
        find("the calendar on") { it.config.getOrNull(SemanticsProperties.TestTag) == "settings.calendar" &&
            it.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "On" } }
        val saved = runBlocking { vm.api!!.request("GET", listOf("profile")) }.jsonObject
        assertEquals("true", saved["calendarEnabled"].toString())
    }
}
