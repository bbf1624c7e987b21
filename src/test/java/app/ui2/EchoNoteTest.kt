package app.ui2

import app.model2.EchoSessionPage
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import model.NoteNode
import model.NoteTable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J30: a Rewind's note opens from its page (`echo-note/{session}`) and is read from the stand-in server into the page's state. */
@RunWith(RobolectricTestRunner::class)
class EchoNoteTest : ShellHarness() {
    private val line = """{"id":"u1","recordingId":"r1","speaker":"S1","isSelf":false,"excludedFromMemory":false,
        "text":"Ship it on Friday.","startedAt":"2026-01-05T09:00:01Z","endedAt":"2026-01-05T09:00:03Z","timePrecision":"exact"}"""

    /** Signs in, posts a Rewind ([extra] fields beside its title, start and transcript) with a note, and opens the note from its page. */
    private fun openNote(extra: String = ""): String {
        signIn()
        val id = runBlocking {
            vm.api!!.post<EchoSessionReply>(listOf("listening", "sessions"),
                Json.parseToJsonElement("""{"title":"Standup","startedAt":"2026-01-05T09:00:00Z","transcription":[$line]$extra}""")).session.id
        }
        runBlocking {
            vm.api!!.put<JsonObject>(listOf("listening", "notes", "n1"), Json.parseToJsonElement("""{"sessionId":"$id","title":"Standup notes",
                "document":{"items":[{"lead":"Decision","text":"Ship on Friday","sourceIds":["u1"]}],
                "sections":[{"heading":"Owners","kind":"table","table":{"columns":["Task","Who"],"rows":[[{"text":"Release","sourceIds":["u1"]},{"text":"Ann"}]]}}]},
                "sources":[$line]}"""))
        }
        openSettingsPage()
        click("settings.rewind")
        click("rewind.recordings")
        click("echo.session.$id")
        click("echo.note")
        await("screen.echo-note")
        until { vm.state.value.note != null }
        return id
    }

    private fun session(id: String) = runBlocking { vm.api!!.get<EchoSessionReply>(listOf("listening", "sessions", id)) }.session

    @Test
    fun aRewindsNoteOpensFromItsPage() {
        val id = openNote()
        val note = vm.state.value.note!!
        assertEquals(id, vm.state.value.session?.id)
        assertEquals("Decision", (note.document!!.blocks[0] as NoteNode).label)
        assertEquals("Owners", (note.document!!.blocks[1] as NoteTable).title)
    }

    /**
     * A speaker named in their dialog, "Did Ann say this?" answered Yes, and a speaker's suggestion taken:
     * the transcript, the labels and the page have the names.
     */
    @Test
    fun aSpeakerIsNamedFromTheNotePage() {
        val id = openNote(""","speakerLabels":{"revision":1,"items":[{"speaker":"S1","sample":"Ship it on Friday."},
            {"speaker":"S3","sample":"Noted.","suggestion":{"name":"Cleo","evidence":"Thanks, Cleo."}}],
            "questions":[{"speaker":"S2","name":"Ann","sample":"I'll take the release."}]}""")
        click("echo.speaker.S1")
        awaitText("Who is Speaker 1?")
        type("echo.speaker-name", "Bob")
        click("echo.speaker-save")
        until("the name saved") { session(id).transcription!!.single().speakerName == "Bob" }
        until("the page named") { vm.state.value.session?.diarization?.speakers?.single()?.name == "Bob" && vm.state.value.note != null }
        awaitText("Did Ann say this?")
        click("echo.question.yes.S2")
        until("the question answered") { session(id).speakerLabels!!.questions.isEmpty() }
        click("echo.speaker.S3")
        click("echo.speaker-suggestion")
        until("the suggestion taken") { session(id).speakerLabels!!.items.single { it.speaker == "S3" }.name == "Cleo" }
        until("the dialog closed") { nodes().none { tagOf(it) == "echo.speaker" } }
        assertEquals(4, session(id).speakerLabels!!.revision)
    }

    /** A name saved on labels that changed meanwhile is refused (409): the page takes the latest labels, and Save again goes through. */
    @Test
    fun aSpeakerNamedOnOldLabelsIsSavedOnTheLatest() {
        val id = openNote(""","speakerLabels":{"revision":1,"items":[{"speaker":"S1","sample":"Ship it on Friday."}]}""")
        click("echo.speaker.S1")
        runBlocking { vm.api!!.updateEchoSession(id, "S1", "Zed", 1, 0, false) }
        type("echo.speaker-name", "Bob")
        click("echo.speaker-save")
        awaitText("The speakers changed meanwhile. Try again.")
        until("the latest labels") { vm.state.value.session?.echoSession?.speakerLabels?.revision == 2 }
        click("echo.speaker-save")
        until("the name saved") { session(id).transcription!!.single().speakerName == "Bob" }
    }

    /** The note page's Rename changes the Rewind's title; Delete Rewind (asked first) removes it and goes back to the list of Rewinds. */
    @Test
    fun aRewindIsRenamedAndDeletedFromItsNotePage() {
        val id = openNote()
        click("echo.rewind.rename")
        type("echo.rewind.title", "Retro")
        click("echo.rewind.rename.save")
        until("renamed") { vm.state.value.session?.title == "Retro" }
        assertEquals("Retro", session(id).title)
        click("echo.rewind.delete")
        click("echo.rewind.delete.confirm")
        await("screen.recordings")
        awaitText("No Rewinds yet.")
        until("the note and the Rewind's own page left") { nodes().none { tagOf(it) == "screen.echo-note" || tagOf(it) == "screen.echo" } }
        assertTrue(runBlocking { vm.api!!.get<EchoSessionPage>(listOf("listening", "sessions")) }.sessions.isEmpty())
    }
}
