/*
 * Runs the composer's mention list and sticker picker end to end on ShellHarness against a server
 * on the harness port. Tests seed server data through post, sign in, then drive the UI by test tag
 * with type, click, await and find. The sticker tests also call the view model directly. They poll
 * the active session until an assistant message is completed, so the send has fully settled before
 * the final checks.
 */
package app.ui2

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import app.core.StickerCache
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J16 and J24 in Main Chat's composer from the start: mentions and stickers. */
@RunWith(RobolectricTestRunner::class)
class ComposerJobsTest : ShellHarness(rounds = 150, layout = true) {
    /**
     * Blocking JSON POST to the local server that returns the raw response body. The body!! throws
     * if the response carries none.
     */
    private fun post(path: String, json: String): String {
        val request = Request.Builder().url("http://127.0.0.1:$port/$path").post(json.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    }

    @Test
    fun aTypedAtOffersTheAssistantAndTheGroupAndAPickGoesIntoTheDraft() {
        // A group with a second member, made on the server before the sign-in that loads it.
        post("family", "{}")
        // The invite reply nests its code as {"code":{"value":...}}, and the join below needs that
        // inner value.
        val code = Json.parseToJsonElement(post("family/invites", "{}")).jsonObject["code"]!!.jsonObject["value"]!!.jsonPrimitive.content
        post("family/join", """{"code":"$code","name":"Grace"}""")
        signIn()
        // A bare "@" must already show the mention.Impo entry. The longer text is typed before the
        // pick.
        type("composer.input", "Hello @")
        await("mention.Impo")
        type("composer.input", "Hello @gr")
        click("mention.Grace")
        // The pick replaces the typed "@gr" with "@Grace" followed by a space.
        find("the mention in the draft") { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Hello @Grace " }
    }

    @Test
    fun thePickerLoadsTheCatalogOnANewInstall() {
        signIn()
        click("sticker.open")
        await("sticker.standin/circle")
    }

    @Test
    fun aStickerTappedWhileAMessageIsSentIsRefused() {
        signIn()
        click("sticker.open")
        await("sticker.standin/circle")
        // The catalog must be loaded first, which the await above ensures, or the !! throws.
        val sticker = StickerCache.catalog.value!!.stickersById().getValue("standin/circle")
        // Tapped as the message goes out, before the server has it.
        assertTrue(vm.sendChatMessage("Hello there"))
        assertFalse(vm.sendSticker(sticker))
        val session = vm.activeSession.value!!
        until("the reply") { session.messages.any { it.role == "assistant" && it.status == "completed" } }
        // Only the typed text reached the session as a user message, so the refused sticker left
        // no trace.
        assertEquals(listOf("Hello there"), session.messages.filter { it.role == "user" }.map { it.text })
    }

    @Test
    fun aSentStickerShowsInTheConversationAsThePickerShowsIt() {
        signIn()
        click("sticker.open")
        // What the node tagged [tag] draws once laid out: its text and the text's size.
        fun shown(tag: String) = poll("$tag laid out") {
            nodes().firstOrNull { tagOf(it) == tag }?.let { node ->
                val layouts = mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }
                layouts.singleOrNull()?.let { node.config[SemanticsProperties.Text].single().text to it.layoutInput.style.fontSize }
            }
        }
        val picked = shown("sticker.standin/circle")
        click("sticker.standin/circle")
        until("the reply") { vm.activeSession.value!!.messages.any { it.role == "assistant" && it.status == "completed" } }
        // The sent sticker shows in the conversation with the same text and font size as in the
        // picker.
        assertEquals(picked, shown("message.user"))
    }
}
