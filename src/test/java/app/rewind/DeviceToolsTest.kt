/*
 * End-to-end tests built on ShellHarness. Each test signs in, waits for the device bridge to
 * appear, has the harness server queue a device invocation or recovery, and then polls until the
 * phone's answer arrives. The cases cover a calendar read served by the in-test ContentProvider, a
 * contacts search without permission, a health summary without Health Connect, a recovery
 * continued from the app, and a gadget route opened after the gadget is created through the
 * server's HTTP API.
 */
package app.rewind

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ui2.ShellHarness
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J25 device tools and recoveries, J39 a group gadget's page: from sign-in to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DeviceToolsTest : ShellHarness(rounds = 200, pauseMs = 50) {
    /** The phone's calendar: one event on 1 March 2026, 09:00-10:00 UTC. */
    class Calendar : ContentProvider() {
        override fun onCreate() = true
        /**
         * The MatrixCursor takes its columns from the caller's projection and gets the same single
         * row whatever the selection, so the eight values only line up if the tool asks for eight
         * columns in this order.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { addRow(arrayOf<Any?>(7L, "Dentist", 1772355600000L, 1772359200000L, 0, "Main St", null, "Home")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * signIn returns the view model; the helper then waits until its deviceBridge is set, because
     * every test needs the bridge's deviceId.
     */
    private fun bridged() = signIn().also { v -> until { v.deviceBridge.value != null } }

    private fun json(text: String) = Json.parseToJsonElement(text)

    @Test
    fun anInvocationRunsOnThePhonesCalendarAndItsReceiptReachesTheServer() {
        val bridge = bridged().deviceBridge.value!!
        // The provider is registered under the calendar authority and READ_CALENDAR is granted
        // before the invocation is queued, so the tool reads this cursor instead of failing on
        // permission.
        Robolectric.setupContentProvider(Calendar::class.java, CalendarContract.AUTHORITY)
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.READ_CALENDAR)
        val id = server.queueDeviceInvocation(bridge.deviceId, "impo_list_calendar_events",
            json("""{"start":"2026-03-01T00:00:00Z","end":"2026-03-02T00:00:00Z","time_zone":"Europe/Paris"}"""))
        // The receipt arrives asynchronously, so the test polls the server until one is recorded
        // for this id.
        until { server.deviceReceipt(id) != null }
        val result = server.deviceReceipt(id)!!["result"]!!.jsonObject
        assertEquals("succeeded", result["status"]!!.jsonPrimitive.content)
        val event = result["output"]!!.jsonObject["events"]!!.jsonArray.single().jsonObject
        assertEquals("Dentist", event["title"]!!.jsonPrimitive.content)
        // The start is written in the invocation's time zone with milliseconds and an offset, so
        // the 09:00 UTC start shows as 10:00 at +01:00.
        assertEquals("2026-03-01T10:00:00.000+01:00", event["start"]!!.jsonPrimitive.content)
    }

    @Test
    fun withoutContactsPermissionTheReceiptSaysPermissionRevoked() {
        val bridge = bridged().deviceBridge.value!!
        // READ_CONTACTS is never granted in this test, so the receipt carries an error code
        // instead of output.
        val id = server.queueDeviceInvocation(bridge.deviceId, "impo_search_contacts", json("""{"query":"Ada"}"""))
        until { server.deviceReceipt(id) != null }
        val result = server.deviceReceipt(id)!!["result"] as JsonObject
        assertEquals("permission_revoked", result["error"]!!.jsonPrimitive.content)
    }

    @Test
    fun aHealthSummaryWithoutHealthConnectFailsOnThePhone() {
        val bridge = bridged().deviceBridge.value!!
        val id = server.queueDeviceInvocation(bridge.deviceId, "impo_get_health_summary",
            json("""{"start":"2026-03-01T00:00:00Z","end":"2026-03-02T00:00:00Z","time_zone":"UTC","metrics":["steps"]}"""))
        until { server.deviceReceipt(id) != null }
        // Health Connect is not available in this environment, so the tool fails on the phone and
        // reports health_unavailable in the receipt.
        assertEquals("health_unavailable", (server.deviceReceipt(id)!!["result"] as JsonObject)["error"]!!.jsonPrimitive.content)
    }

    @Test
    fun anInterruptedRequestIsContinuedFromThisPhone() {
        val vm = bridged()
        val bridge = vm.deviceBridge.value!!
        // The recovery is added on the server first and the bridge picks it up on its own, so the
        // test waits for it to appear in recoveries before continuing it.
        val id = server.addDeviceRecovery(bridge.deviceId, "impo_list_calendar_events", "Read your calendar")
        until { bridge.recoveries.value.any { it.id == id } }
        vm.continueDeviceRecovery(id)
        // Continuing must change the status both on the server and in the bridge's local copy, and
        // each is awaited separately.
        until { server.deviceRecovery(id)!!["status"]!!.jsonPrimitive.content == "continued" }
        until { bridge.recoveries.value.single().status == "continued" }
    }

    @Test
    fun aGroupGadgetsRouteShowsTheGadget() {
        val vm = bridged()
        // The gadget is created with a raw HTTP POST to the harness server's port, and its
        // pairingId is pulled out of the JSON reply with a regex.
        val http = URL("http://127.0.0.1:$port/gadgets").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write("""{"name":"Quilla","nodeId":"node-1","online":true}""".toByteArray()) }
        val id = Regex("\"pairingId\":\"([^\"]+)\"").find(http.inputStream.use { String(it.readBytes()) })!!.groupValues[1]
        // refreshGadgets reloads the list so the new gadget appears in state before its route is
        // opened.
        vm.refreshGadgets()
        until { vm.state.value.gadgets.any { it.pairingId == id } }
        vm.openRoute("family-gadget/$id")
        await("screen.family-gadget")
        // Passes once any semantics node's Text includes the gadget name that was sent in the POST
        // body.
        until { nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Quilla" } == true } }
    }
}
