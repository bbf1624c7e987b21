package app.rewind

import ai.impo.MainActivity
import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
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
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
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

/** J25 device tools and recoveries, J39 a group gadget's page: from sign-in to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DeviceToolsTest {
    private val server = StubServer()
    private lateinit var controller: ActivityController<MainActivity>
    private var port = 0

    /** The phone's calendar: one event on 1 March 2026, 09:00-10:00 UTC. */
    class Calendar : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { addRow(arrayOf<Any?>(7L, "Dentist", 1772355600000L, 1772359200000L, 0, "Main St", null, "Home")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @After
    fun finish() {
        ViewModelProvider(controller.get())[MainViewModel::class.java].signOut()
        await { nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == "intro.more" } }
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

    private fun await(what: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (what()) return
            Thread.sleep(50)
        }
        throw AssertionError("never came")
    }

    private fun node(tag: String): SemanticsNode {
        await { nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == tag } }
        return nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
    }

    private fun click(tag: String) = node(tag).config[SemanticsActions.OnClick].action!!.invoke()

    private fun signIn(): MainViewModel {
        port = server.start()
        System.setProperty("impo.api.baseUrl", "http://127.0.0.1:$port")
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        click("intro.more")
        click("auth.emailLogin")
        node("email.address").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("ada@example.com"))
        node("email.password").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("correct horse"))
        click("email.submit")
        node("screen.chat")
        val vm = ViewModelProvider(controller.get())[MainViewModel::class.java]
        await { vm.deviceBridge.value != null }
        return vm
    }

    private fun json(text: String) = Json.parseToJsonElement(text)

    @Test
    fun anInvocationRunsOnThePhonesCalendarAndItsReceiptReachesTheServer() {
        val bridge = signIn().deviceBridge.value!!
        Robolectric.setupContentProvider(Calendar::class.java, CalendarContract.AUTHORITY)
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.READ_CALENDAR)
        val id = server.queueDeviceInvocation(bridge.deviceId, "impo_list_calendar_events",
            json("""{"start":"2026-03-01T00:00:00Z","end":"2026-03-02T00:00:00Z","time_zone":"Europe/Paris"}"""))
        await { server.deviceReceipt(id) != null }
        val result = server.deviceReceipt(id)!!["result"]!!.jsonObject
        assertEquals("succeeded", result["status"]!!.jsonPrimitive.content)
        val event = result["output"]!!.jsonObject["events"]!!.jsonArray.single().jsonObject
        assertEquals("Dentist", event["title"]!!.jsonPrimitive.content)
        assertEquals("2026-03-01T10:00:00.000+01:00", event["start"]!!.jsonPrimitive.content)
    }

    @Test
    fun withoutContactsPermissionTheReceiptSaysPermissionRevoked() {
        val bridge = signIn().deviceBridge.value!!
        val id = server.queueDeviceInvocation(bridge.deviceId, "impo_search_contacts", json("""{"query":"Ada"}"""))
        await { server.deviceReceipt(id) != null }
        val result = server.deviceReceipt(id)!!["result"] as JsonObject
        assertEquals("permission_revoked", result["error"]!!.jsonPrimitive.content)
    }

    @Test
    fun aHealthSummaryWithoutHealthConnectFailsOnThePhone() {
        val bridge = signIn().deviceBridge.value!!
        val id = server.queueDeviceInvocation(bridge.deviceId, "impo_get_health_summary",
            json("""{"start":"2026-03-01T00:00:00Z","end":"2026-03-02T00:00:00Z","time_zone":"UTC","metrics":["steps"]}"""))
        await { server.deviceReceipt(id) != null }
        assertEquals("health_unavailable", (server.deviceReceipt(id)!!["result"] as JsonObject)["error"]!!.jsonPrimitive.content)
    }

    @Test
    fun anInterruptedRequestIsContinuedFromThisPhone() {
        val vm = signIn()
        val bridge = vm.deviceBridge.value!!
        val id = server.addDeviceRecovery(bridge.deviceId, "impo_list_calendar_events", "Read your calendar")
        await { bridge.recoveries.value.any { it.id == id } }
        vm.continueDeviceRecovery(id)
        await { server.deviceRecovery(id)!!["status"]!!.jsonPrimitive.content == "continued" }
        await { bridge.recoveries.value.single().status == "continued" }
    }

    @Test
    fun aGroupGadgetsRouteShowsTheGadget() {
        val vm = signIn()
        val http = URL("http://127.0.0.1:$port/gadgets").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write("""{"name":"Quilla","nodeId":"node-1","online":true}""".toByteArray()) }
        val id = Regex("\"pairingId\":\"([^\"]+)\"").find(http.inputStream.use { String(it.readBytes()) })!!.groupValues[1]
        vm.refreshGadgets()
        await { vm.state.value.gadgets.any { it.pairingId == id } }
        vm.openRoute("family-gadget/$id")
        node("screen.family-gadget")
        await { nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Quilla" } == true } }
    }
}
