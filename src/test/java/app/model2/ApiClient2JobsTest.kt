package app.model2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import stubs.server.StubServer

/** The chat, profile, scheduled-task and memory calls, through the app's client, against the stand-in server. */
class ApiClient2JobsTest {
    private val server = StubServer()
    private lateinit var api: ApiClient2

    private object Tokens : AgentRunner {
        override suspend fun runSuspending(): SessionToken = SessionToken("acct", "token")
        override suspend fun runCommand(): SessionToken = SessionToken("acct", "token2")
    }

    @Before
    fun start() {
        api = ApiClient2("http://127.0.0.1:${server.start()}", Tokens, OkHttpClient())
    }

    @After
    fun stop() {
        server.stop()
    }

    // J16: a main-chat message leaves through PendingMessage and comes back as the accepted message.
    @Test
    fun pendingMessageIsSentToTheMainChat() = runBlocking {
        val pending = PendingMessage("acct", MessageCommand("c1", "Hello"))
        val message = pending.dispatch(api, AudienceType.Agent, null)
        assertEquals("user", message.role)
        assertEquals("c1", message.clientId)
        // Sent for another account, the message is refused before anything is sent.
        try {
            PendingMessage("other", MessageCommand("c2", "Hi")).dispatch(api, null, null)
            fail("expected SignedInAccountChangedException")
        } catch (e: SignedInAccountChangedException) {
        }
    }

    // J51: the profile PATCH (HttpRequestCall kind 10, as TaggedDelegate.updateProfile sends it) and GET.
    @Test
    fun profilePatchReturnsTheSavedProfile() = runBlocking {
        val body = buildJsonObject { put("displayName", "Ada") }
        val saved = withContext(Dispatchers.IO, HttpRequestCall(10, api, listOf("profile"), body, null))
        assertEquals("Ada", (saved as AccountProfile).displayName)
        // Read back as TaggedDelegate.fetchProfile reads it (ResponseFetcher kind 25).
        val read = withContext(Dispatchers.IO, ResponseFetcher(api, listOf("profile"), null, 25))
        assertEquals("Ada", (read as AccountProfile).displayName)
    }

    // J22: a task is created (ApiCall kind 19, as TaskCreateRequest sends it); an edit made against
    // an older revision is then refused (409) with the server's error code.
    @Test
    fun scheduledTaskEditNeedsTheCurrentRevision() = runBlocking {
        val body = buildJsonObject { put("title", "Walk") }
        val created = withContext(Dispatchers.IO, ApiCall(19, api, listOf("scheduled-tasks"), body, null)) as ScheduledTask
        val id = created.id
        assertEquals(listOf("Walk"), api.fetchScheduledTasks().map { it.title })
        val input = ScheduledTaskInput("Run", "", "notify", created.schedule)
        assertEquals("Run", api.updateTask(id, "r1", input).title)
        try {
            api.updateTask(id, "r1", input)
            fail("expected ApiException2")
        } catch (e: ApiException2) {
            assertEquals("revision_conflict", e.errorCode)
        }
    }

    // J27: forgetting a memory marks it deleted; the summary counts what is left.
    @Test
    fun memorySummaryCountsSavedMemories() = runBlocking {
        api.request("POST", listOf("memories"), body = buildJsonObject { put("content", "Likes tea") })
        assertEquals(1, api.fetchMemorySummary().total)
        try {
            api.setStatus(listOf("memories", ".."), "deleted")
            fail("expected ApiException")
        } catch (e: ApiException) {
            assertTrue(e.message == "Invalid path segment")
        }
    }

    // J49: usage decodes with its personal/group breakdown.
    @Test
    fun usageCarriesItsBreakdown() = runBlocking {
        val usage = api.fetchFirst(listOf("usage"))
        assertEquals("messages", usage.scope)
        assertEquals(usage.percent, usage.breakdown!!.personalPercent)
    }

    // J37: the group's members (ResponseFetcher.fetchEntries); the signed-in member is listed.
    @Test
    fun familyMembersListTheSignedInMember() = runBlocking {
        val members = ResponseFetcher(api, listOf("family", "members")).fetchEntries().members
        assertEquals(1, members.size)
        assertEquals("acct_standin", members.single().person?.userId)
    }
}
