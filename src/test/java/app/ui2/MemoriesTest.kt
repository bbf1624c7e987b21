/*
 * Drives the signed-in shell from ShellHarness to manage memories and the user model, seeding and
 * checking data through the stub server's HTTP API on port. Each step clicks a tagged node, then
 * polls view-model state until the expected change shows, so the next click waits for the screen
 * to catch up. Confirmations are clicked by visible text through clickText, which takes the last
 * matching node because a dialog's nodes come after the screen's.
 */
package app.ui2

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J27: the memories page, a category's memories and "About you", from the signed-in shell. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class MemoriesTest : ShellHarness(layout = true) {
    /** The last clickable node showing [text] (a dialog's nodes come last). */
    private fun clickText(text: String) = poll("$text shown") {
        // A node matches when it has a click action and it, or one of its direct children, shows
        // exactly text; poll retries until such a node exists.
        nodes().lastOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null &&
            (n.children + n).any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true } }
    }.config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * Blocking OkHttp call to the stub server. A body is sent only when json is given, so a GET
     * goes out with none. use closes the response, and body!! fails the test if there is no body.
     */
    private fun http(method: String, path: String, json: String? = null): String =
        OkHttpClient().newCall(Request.Builder().url("http://127.0.0.1:$port/$path")
            .method(method, json?.toRequestBody("application/json".toMediaType())).build()).execute().use { it.body!!.string() }

    /** The side panel's Memories row → the Health card → its memories → forget one. */
    @Test
    fun aMemoryIsForgottenFromItsCategory() {
        signIn()
        // Takes the new memory's id from the first id field in the create response.
        val id = Regex("\"id\":\"([^\"]+)\"").find(http("POST", "memories", """{"content":"Allergic to peanuts","categories":["health"]}"""))!!.groupValues[1]
        click("sidebar.edge")
        click("sidebar.memories")
        await("screen.memories")
        // Waits until the summary counts exactly one health memory before opening that category.
        poll { vm.state.value.memorySummary.categories["health"]?.takeIf { it == 1 } }
        clickText("Health")
        await("screen.memory-category")
        // Waits until the seeded memory is loaded and the open category is health, so its forget
        // tag exists.
        poll { vm.state.value.memories.firstOrNull { it.id == id && vm.state.value.memoryCategory == "health" } }
        click("memory.$id.forget")
        clickText("Remove")
        // Ends only when the list is empty and the memories request is no longer busy, so the
        // server call has finished before it is checked.
        poll { vm.state.value.memories.takeIf { it.isEmpty() && "memories" !in vm.state.value.busy } }
        // Confirms the deletion reached the server, not just local state.
        assertFalse(http("GET", "memories").contains(id))
    }

    /** About you: forget a thread, close a commitment, save a profile link, and "Tell more about you" opens the chat. */
    @Test
    fun aboutYouCorrectsTheUserModel() {
        signIn()
        // Seeds one thread t1 and one commitment c1 so their tagged rows exist on the page.
        http("PATCH", "user-model", """{"portrait":"Ada","threads":[{"id":"t1","title":"Learning Go","lastActivityAt":"2026-12-01T00:00:00Z"}],
            "commitments":[{"id":"c1","direction":"mine","counterpart":"Bob","what":"Send the deck"}]}""")
        openSettingsPage()
        click("settings.memory")
        await("aboutYou.tabs")
        click("userModel.thread.t1.remove")
        clickText("Remove")
        poll { vm.state.value.userModel?.takeIf { m -> m.threads.isEmpty() } }
        click("commitment.c1.done")
        poll { vm.state.value.userModel?.commitments?.firstOrNull { it.status == "done" } }
        assertTrue(http("GET", "user-model").contains("\"status\":\"done\""))
        // The handle is typed with surrounding spaces, and the poll below expects it saved
        // trimmed.
        type("profile.links.github", " ada-dev ")
        click("links.prompt.save")
        poll { http("GET", "profile").takeIf { it.contains("\"github\":\"ada-dev\"") } }
        click("aboutYou.tellMore")
        await("screen.chat")
    }
}
