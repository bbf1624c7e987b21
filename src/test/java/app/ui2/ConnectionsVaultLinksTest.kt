package app.ui2

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J42, J43, J45, J46, J47 from the start: signed in, their routes' screens reach the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class ConnectionsVaultLinksTest : ShellHarness() {
    private fun await(tag: String, check: (SemanticsNode) -> Boolean) = find(tag) { tagOf(it) == tag && check(it) }

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }.orEmpty()

    private fun get(path: String): JsonObject = runBlocking { vm.api!!.request("GET", path.split('/')).jsonObject }

    /** Signs in and opens "Add custom connector" from the side panel's Connections, with [name] and [url] typed. */
    private fun openNewConnector(name: String, url: String) {
        signIn()
        click("sidebar.edge")
        click("sidebar.connections")
        click("connections.addCustom")
        type("connector.name", name)
        type("connector.url", url)
    }

    /** Picks custom headers and types two of them, the second in a row of its own ("Add header"). */
    private fun typeTwoHeaders(first: Pair<String, String>, second: Pair<String, String>) {
        click("connector.authHeaders")
        type("connector.header.name.0", first.first)
        type("connector.header.value.0", first.second)
        click("connector.header.add")
        type("connector.header.name.1", second.first)
        type("connector.header.value.1", second.second)
    }

    /** J42: the side panel's Connections row, an app's page, connect opens the provider's sign-in, delete after a confirm. */
    @Test
    fun connectingAnAppOpensItsSignInAndDeleteDisconnectsIt() {
        signIn()
        click("sidebar.edge")
        click("sidebar.connections")
        type("connections.search", "notion")
        click("connection.notion")
        click("connection.connect")
        until("the sign-in page never opened") {
            shadowOf(controller.get()).nextStartedActivity?.data?.toString() == "https://standin.invalid/connect/notion"
        }
        await("connection.status") { text(it) == "Connected" }
        awaitText("standin@example.invalid")
        click("connection.delete")
        click("connection.confirmDelete")
        await("connection.status") { text(it) == "Not connected" }
        assertEquals("disconnected", get("connectors/notion")["status"]!!.jsonPrimitive.content)
        // The server keeps the account; a disconnected row shows none.
        assertTrue(nodes().none { text(it) == "standin@example.invalid" })
    }

    /** J43: "Add custom connector", endpoint and a Bearer token, "Test and save" stores it on the server. */
    @Test
    fun aCustomConnectorIsSavedWithItsEndpoint() {
        openNewConnector("Work tools", "https://mcp.example.org/sse")
        click("connector.authBearer")
        type("connector.bearer", "secret-token")
        click("connector.save")
        await("connector.summary")
        val saved = get("connectors/custom")["connectors"]!!.jsonArray.single().jsonObject
        assertEquals("https://mcp.example.org/sse", saved["url"]!!.jsonPrimitive.content)
        assertEquals("bearer", saved["authType"]!!.jsonPrimitive.content)
        assertEquals("Work tools", saved["name"]!!.jsonPrimitive.content)
    }

    /** J43: deleting a custom connector from its page removes it from the server and goes back to the list. */
    @Test
    fun aDeletedCustomConnectorIsRemoved() {
        signIn()
        val id = runBlocking {
            vm.api!!.request("POST", listOf("connectors", "custom"), body = buildJsonObject { put("url", "https://mcp.example.org/sse") })
        }.jsonObject["id"]!!.jsonPrimitive.content
        click("sidebar.edge")
        click("sidebar.connections")
        click("connection.$id")
        click("connection.delete")
        click("connection.confirmDelete")
        until("the custom connector's removal") { get("connectors/custom")["connectors"]!!.jsonArray.isEmpty() }
        await("connections.search")
    }

    private fun customConnector(): JsonObject? = get("connectors/custom")["connectors"]!!.jsonArray.singleOrNull()?.jsonObject

    /** Tests the editor's saved connector again ("Test saved connection"), then deletes it ("Delete connection"). */
    private fun testAndRemoveTheCustomConnector() {
        val tested = customConnector()!!["testedAt"]!!.jsonPrimitive.content
        click("connector.test")
        until("the connector was never tested again") { customConnector()!!["testedAt"]!!.jsonPrimitive.content != tested }
        click("connector.remove")
        click("connector.confirmRemove")
        until("the custom connector's removal") { customConnector() == null }
        await("connections.search")
    }

    /** J43: a connector with two custom headers is added (tested as it is saved), tested again and removed. */
    @Test
    fun aConnectorWithTwoCustomHeadersIsAddedTestedAndRemoved() {
        openNewConnector("Work tools", "https://mcp.example.org/sse")
        typeTwoHeaders("X-Api-Key" to "key-1", "X-Team" to "blue")
        click("connector.save")
        await("connector.testedAt")
        val saved = customConnector()!!
        assertEquals("headers", saved["authType"]!!.jsonPrimitive.content)
        assertEquals(listOf("X-Api-Key", "X-Team"), saved["headerNames"]!!.jsonArray.map { it.jsonPrimitive.content })
        testAndRemoveTheCustomConnector()
    }

    /** J43: an OAuth connector is added (its save opens the provider's sign-in), tested again and removed. */
    @Test
    fun anOAuthConnectorIsAddedTestedAndRemoved() {
        openNewConnector("Calendar tools", "https://mcp.example.org/oauth")
        click("connector.authOauth")
        click("connector.save")
        val id = poll("the connector was never saved") { customConnector()?.get("id")?.jsonPrimitive?.content }
        until("the sign-in page never opened") {
            shadowOf(controller.get()).nextStartedActivity?.data?.toString() == "https://standin.invalid/connect/$id"
        }
        assertEquals("oauth", customConnector()!!["authType"]!!.jsonPrimitive.content)
        await("connector.testedAt")
        testAndRemoveTheCustomConnector()
    }

    /** J43: custom headers with a name used twice (in any case) are refused before anything is saved. */
    @Test
    fun headersWithARepeatedNameAreRefused() {
        openNewConnector("Work tools", "https://mcp.example.org/sse")
        typeTwoHeaders("X-Team" to "red", "x-team" to "blue")
        click("connector.save")
        awaitText("Each header needs a unique name and a value.")
        assertEquals(null, customConnector())
    }

    /** J43: a Bearer connector edited without typing its token again keeps its Bearer auth. */
    @Test
    fun anEditedBearerConnectorKeepsItsAuth() {
        signIn()
        val id = runBlocking {
            vm.api!!.request("POST", listOf("connectors", "custom"), body = buildJsonObject {
                put("url", "https://mcp.example.org/sse"); put("authType", "bearer"); put("bearer", "secret-token")
            })
        }.jsonObject["id"]!!.jsonPrimitive.content
        click("sidebar.edge")
        click("sidebar.connections")
        click("connection.$id")
        click("connection.edit")
        type("connector.name", "Work tools")
        click("connector.save")
        val saved = { get("connectors/custom")["connectors"]!!.jsonArray.single().jsonObject }
        until("the new name saved") { saved()["name"]!!.jsonPrimitive.content == "Work tools" }
        assertEquals("bearer", saved()["authType"]!!.jsonPrimitive.content)
    }

    /** J46: saved logins, empty at first; a new login is saved (vault PUT), listed, and opens again loaded (LoginSubmitTask). */
    @Test
    fun aSavedLoginIsStoredAndListed() {
        signIn()
        openSettingsPage()
        click("settings.logins")
        await("vault.empty")
        click("vault.add")
        type("vault.name", "Library")
        type("vault.website", "https://library.example")
        type("vault.username", "ada")
        type("vault.password", "hunter2")
        click("vault.save")
        until("the login was never saved") { get("vault")["logins"]!!.jsonArray.isNotEmpty() }
        val login = get("vault")["logins"]!!.jsonArray.single().jsonObject
        assertEquals("ada", login["username"]!!.jsonPrimitive.content)
        assertTrue(login["password"] == null)
        click("vault.login." + login["id"]!!.jsonPrimitive.content)
        await("vault.username") { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "ada" }
    }

    /** J47: a shared link is listed and "Stop sharing" removes it from the server. */
    @Test
    fun stopSharingRemovesTheLink() {
        signIn()
        val share = runBlocking {
            vm.api!!.request("POST", listOf("shares"), body = buildJsonObject { put("title", "Trip plan") }).jsonObject["share"]!!.jsonObject
        }
        val id = (share["id"] as JsonPrimitive).content
        openSettingsPage()
        click("settings.shares")
        await("share.$id")
        click("share.stop.$id")
        await("shares.empty")
        assertTrue(get("shares")["shares"]!!.jsonArray.isEmpty())
    }
}
