package app.ui2

import android.content.Intent
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** J21 tasks and J22 triggers from the start: the side panel's rows, the task chat and the trigger editor. */
@RunWith(RobolectricTestRunner::class)
class TaskJobsTest : ShellHarness(StubServer(replyDelayMs = 100), rounds = 400, layout = true, awaitIntro = false) {
    /**
     * J21: "New task" starts a task with its first message and opens its chat, which sends to the task's conversation;
     * a send that fails offers "Retry message" there too.
     */
    @Test
    fun aNewTaskOpensItsOwnChat() {
        signIn(chat = false)
        click("sidebar.edge")
        click("sidebar.conversations.new")
        type("task.new.text", "Plan a trip")
        click("task.new.start")
        await("screen.task")
        val chat = { vm.activeSession.value?.takeIf { it.conversationId != null } }
        until("the task's reply") { chat()?.messages?.any { "You said: \"Plan a trip\"" in it.text } == true }
        server.stop()
        type("composer.input", "Day two?")
        click("composer.send")
        await("composer.retry")
        server.start(port)
        click("composer.retry")
        until("the second reply") { chat()?.messages?.any { "You said: \"Day two?\"" in it.text } == true }
        assertEquals(listOf("Plan a trip"), vm.tasks.value!!.map { it.title })
    }

    /** J21 after J12: the side panel shows none of the last account's tasks while the next account's fail to load. */
    @Test
    fun theLastAccountsTasksAreGoneAfterASignOut() {
        signIn(chat = false)
        vm.createTask("Plan a trip") {}
        until("the task") { vm.tasks.value?.isNotEmpty() == true }
        vm.signOut()
        await("intro.more")
        server.down = "tasks"
        signIn("bob@example.com", "pw", chat = false)
        click("sidebar.edge")
        until("the failed load") { "tasks" in vm.state.value.loadErrors }
        assertEquals(null, vm.tasks.value)
    }

    /** J22: a new trigger is saved (TaskCreateRequest) and the list is reloaded from the server; then it is deleted. */
    @Test
    fun aNewTriggerIsSavedThenDeleted() {
        signIn(chat = false)
        click("sidebar.edge")
        click("sidebar.scheduled")
        click("schedule.new")
        type("schedule.title", "Water the plants")
        click("schedule.save")
        // The save ends (its key leaves loadingKeys) after its list; a sync reload can bring the list first.
        until("the saved trigger") { vm.schedules.value?.singleOrNull()?.title == "Water the plants" && "scheduleSave" !in vm.state.value.loadingKeys }
        val id = vm.schedules.value!!.single().id
        click("schedule.$id")
        server.held = "scheduled-tasks/$id"
        click("schedule.delete")
        // The deletion runs under scheduleSave, the name the first commit's Delete checks: Save waits for it too.
        until("Save waiting") { androidx.compose.ui.semantics.SemanticsProperties.Disabled in await("schedule.save").config }
        server.held = null
        until("the deletion") { vm.schedules.value?.isEmpty() == true }
    }

    /** J03 and J18: a file shared from another app while a task is open is sent into its chat as an attachment. */
    @Test
    fun aSharedFileIsSentIntoTheOpenTask() {
        signIn(chat = false)
        click("sidebar.edge")
        click("sidebar.conversations.new")
        type("task.new.text", "Notes")
        click("task.new.start")
        await("screen.task")
        val file = java.io.File(controller.get().cacheDir, "notes.txt").apply { writeText("milk, eggs") }
        controller.newIntent(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(file)).setType("text/plain"))
        click("share.send")
        val chat = { vm.activeSession.value?.takeIf { it.conversationId != null } }
        until("the reply to the attachment") { chat()?.messages?.any { "(with 1 attachment(s))" in it.text } == true }
        assertEquals(null, vm.state.value.share)
    }

    /** J18: a file picked with the composer's Attach is read (readAttachment), uploaded and sent with the message, then downloaded from it. */
    @Test
    fun aPickedFileIsUploadedAndSentWithTheMessage() {
        signIn()
        val file = java.io.File(controller.get().cacheDir, "list.txt").apply { writeText("bread, tea") }
        click("composer.attach")
        val activity = org.robolectric.Shadows.shadowOf(controller.get())
        val picker = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        activity.receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        await("composer.attachment")
        type("composer.input", "Shopping")
        click("composer.send")
        until("the reply to the attachment") { vm.activeSession.value?.messages?.any { "(with 1 attachment(s))" in it.text } == true }
        // The message's file shows under it (renderFileList), once the list is back at the top; a tap downloads files/{id} into the cache.
        await("conversation.messages").config[androidx.compose.ui.semantics.SemanticsActions.ScrollToIndex].action!!.invoke(0)
        click("message.file")
        until("the download") { java.io.File(controller.get().cacheDir, "files").walk().any { it.isFile && it.readText() == "bread, tea" } }
    }

    /** J18: an upload that fails (the server away) leaves the file with Retry, which uploads it again so the message can go. */
    @Test
    fun aFailedUploadIsRetriedFromItsFile() {
        signIn()
        val file = java.io.File(controller.get().cacheDir, "list.txt").apply { writeText("bread, tea") }
        server.stop()
        click("composer.attach")
        val activity = org.robolectric.Shadows.shadowOf(controller.get())
        activity.receiveResult(activity.nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        awaitText("Upload didn't finish.")
        server.start(port)
        val label = androidx.compose.ui.semantics.SemanticsProperties.ContentDescription
        find("Retry upload") { it.config.getOrNull(label)?.any { d -> d.startsWith("Retry upload of ") } == true }
            .config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        type("composer.input", "Shopping")
        click("composer.send")
        until("the reply to the attachment") { vm.activeSession.value?.messages?.any { "(with 1 attachment(s))" in it.text } == true }
    }

    /** J18: a picked file over 10 MB is refused with readAttachment's message; nothing is attached. */
    @Test
    fun aPickedFileOverTenMegabytesIsRefused() {
        signIn()
        val file = java.io.File(controller.get().cacheDir, "big.bin").apply { writeBytes(ByteArray(10485761)) }
        click("composer.attach")
        val activity = org.robolectric.Shadows.shadowOf(controller.get())
        activity.receiveResult(activity.nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(file)))
        awaitText("Choose a file up to 10 MB.")
        assertEquals(null, nodes().firstOrNull { tagOf(it) == "composer.attachment" })
    }

    /** J24: a sticker picked from the cached catalog is sent into the task's chat and saved as recent. */
    @Test
    fun aPickedStickerIsSentAndSavedAsRecent() {
        signIn(chat = false)
        java.io.File(controller.get().cacheDir, "stickers").apply { mkdirs() }.resolve("catalog.json").writeText(
            """{"version":1,"base":"https://catalog.example/s/","credit":"Stand-in stickers","packs":[{"id":"p","title":"Pack",""" +
                """"stickers":[{"id":"p/wave","emoji":"W","name":"Wave","format":"tgs","file":"wave.tgs","sha256":"00","bytes":1}]}]}""",
        )
        click("sidebar.edge")
        click("sidebar.conversations.new")
        type("task.new.text", "Hi")
        click("task.new.start")
        await("screen.task")
        val chat = { vm.activeSession.value?.takeIf { it.conversationId != null } }
        // A sticker goes only into an idle chat (sendSticker): nothing pending or streaming.
        until("the first reply") {
            chat()?.messages?.let { m -> m.any { it.role == "assistant" && it.status == "completed" } && m.none { it.status == "pending" || it.status == "streaming" } } == true
        }
        click("sticker.open")
        click("sticker.p/wave")
        until("the sticker's reply") { chat()?.messages?.any { "(sticker p/wave)" in it.text } == true }
        assertEquals(listOf("p/wave"), app.core.StickerCache.loadRecent(vm.auth.state.value.account?.id))
    }
}
