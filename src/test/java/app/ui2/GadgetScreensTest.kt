/*
 * Hosts the gadget and assistant composables on their own in a bare ComponentActivity, against a
 * StubServer, and drives them through the semantics tree. Each test builds the activity and a
 * MainViewModel whose api points at the started server with fixed tokens. It seeds data with
 * direct requests, taps by test tag, and then checks both what the server holds and the view
 * model's state. Because the backend answers on other threads, await pumps the main looper and
 * forces a layout on every round. The server is stopped after each test.
 */
package app.ui2

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.core.MainViewModel
import app.model2.AgentRunner
import app.model2.ApiClient2
import app.model2.SessionToken
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** Gadgets (J39): the list loads from the backend, a gadget opens, and a rename reaches the backend; the assistant page (J41). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GadgetScreensTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, and it starts
     * empty.
     */
    private val server = StubServer()
    /**
     * Set by deskLampListed or by the test itself before nodes, await or click read its window.
     */
    private lateinit var activity: ComponentActivity

    /**
     * Gives ApiClient2 fixed session tokens, so no sign-in flow runs; the two methods return
     * different token strings.
     */
    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    /**
     * Runs after every test, so the server's port and threads don't outlive it.
     */
    @After
    fun stop() = server.stop()

    /**
     * Gathers every unmerged semantics node, depth first, from each Compose root in the window's
     * view tree.
     */
    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun visit(node: SemanticsNode) { out += node; node.children.forEach { visit(it) } }
        fun walk(v: View) {
            // Measures and lays out first, so the tree reflects the latest state changes.
            if (v is RootForTest) { v.measureAndLayoutForTest(); visit(v.semanticsOwner.unmergedRootSemanticsNode) }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /** Waits (the backend answers on other threads) until [tag] shows enabled. */
    private fun await(tag: String): SemanticsNode {
        // 100 rounds of about 200 ms each, so a tag gets roughly 20 seconds before the test fails.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // A layout pass, so the lazy list composes its rows even when no frame laid it out.
            activity.window.decorView.run {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                layout(0, 0, 1080, 1920)
            }
            // Disabled nodes are skipped, so a button that shows but can't yet be pressed keeps
            // the wait going.
            nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag && SemanticsProperties.Disabled !in it.config }?.let { return it }
            Thread.sleep(100)
        }
        // The failure message lists each tag, or else each text, on screen, to show what was there
        // instead.
        throw AssertionError("$tag never showed: " + nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) ?: it.config.getOrNull(SemanticsProperties.Text)?.joinToString() })
    }

    /**
     * Fails if the tagged node has no click action, since reading a missing semantics key throws.
     */
    private fun click(tag: String) = await(tag).config[SemanticsActions.OnClick].action!!.invoke()

    /** The gadgets page on the stand-in server with one gadget, "Desk lamp", made there; gives the view model and its pairing id. */
    private fun deskLampListed(): Pair<MainViewModel, String> {
        // setup() drives the activity to the resumed state before content is set on it.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = MainViewModel(activity.application)
        vm.api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        // The gadget exists on the server before the screen is composed; its pairingId forms the
        // row's tag.
        val id = runBlocking {
            vm.api!!.request("POST", listOf("gadgets"), body = buildJsonObject { put("name", "Desk lamp"); put("nodeId", "node1"); put("online", true) })
        }.jsonObject["gadget"]!!.jsonObject["pairingId"]!!.jsonPrimitive.content
        activity.setContent { GadgetScreens.gadgetsScreen(vm, vm.state.collectAsState().value, {}) }
        return vm to id
    }

    @Test
    fun gadgetOpensFromTheListAndItsRenameIsSaved() {
        val (vm, id) = deskLampListed()

        click("gadget.row.$id")
        await("gadget.conversation.open")
        click("tab.device")
        click("gadget.rename")
        // Replaces the name field's text directly through its SetText action.
        await("gadget.name").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Hall lamp"))
        click("gadget.rename.save")
        // Waits for the tabs to come back after the save, before reading the server.
        await("gadget.tabs")
        // The rename must reach both the server's stored list and the view model.
        val saved = runBlocking { vm.api!!.request("GET", listOf("gadgets")) }.jsonObject["gadgets"]!!.jsonArray
        assertEquals("Hall lamp", saved.single().jsonObject["name"]!!.jsonPrimitive.content)
        assertEquals("Hall lamp", vm.state.value.gadgets.single().name)
    }

    /** J39: "Open task" opens the gadget's task (POST of its conversation), and its page then shows the task. */
    @Test
    fun openTaskGivesTheGadgetItsTask() {
        val (vm, id) = deskLampListed()

        click("gadget.row.$id")
        click("gadget.conversation.open")
        await("gadget.conversation")
        // No error is recorded under "gadgetConversation" once the task opens.
        assertEquals(null, vm.state.value.errors["gadgetConversation"])
    }

    /** J39: leaving a gadget shared with this account ends its membership, and the list no longer holds it. */
    @Test
    fun aSharedGadgetIsLeft() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = MainViewModel(activity.application)
        vm.api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        // The role "member" with a membership id makes the gadget one shared with this account
        // rather than owned by it.
        val share = buildJsonObject { put("role", "member"); put("membershipId", "m1") }
        runBlocking { vm.api!!.request("POST", listOf("gadgets"), body = buildJsonObject { put("name", "Lamp"); put("nodeId", "node2"); put("share", share) }) }
        vm.refreshGadgets()
        // refreshGadgets returns before the list loads, so this polls for up to about 5 seconds;
        // if the list is still empty, single() below throws.
        repeat(50) { if (vm.state.value.gadgets.isEmpty()) Thread.sleep(100) }
        vm.leaveGadget(vm.state.value.gadgets.single())
        // Polls again for up to 5 seconds, this time for the list to empty.
        repeat(50) { if (vm.state.value.gadgets.isNotEmpty()) Thread.sleep(100) }
        assertEquals(emptyList<Any>(), vm.state.value.gadgets)
        assertEquals(null, vm.state.value.errors["gadgetManagement"])
    }

    /** J41: the avatar chosen on the assistant page is the one the profile gives a later load. */
    @Test
    fun theChosenAvatarIsTheProfilesOnTheNextLoad() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = MainViewModel(activity.application)
        vm.api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
        activity.setContent { GadgetScreens.assistantScreen(vm, vm.state.collectAsState().value, {}, {}) }
        click("assistant.avatar.2")
        repeat(50) { if (vm.state.value.assistant.avatar != 2) Thread.sleep(100) }
        // A second view model on the same client, so the avatar it ends with can only come from
        // its own profile sync.
        val later = MainViewModel(activity.application).apply { api = vm.api }
        // The !! requires that syncProfile started a job, and join waits for that job to finish.
        runBlocking { later.syncProfile()!!.join() }
        assertEquals(2, later.state.value.assistant.avatar)
    }
}
