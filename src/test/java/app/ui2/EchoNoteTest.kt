package app.ui2

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import model.NoteNode
import model.NoteTable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J30: a Rewind's note opens from its page (`echo-note/{session}`) and is read from the stand-in server into the page's state. */
@RunWith(RobolectricTestRunner::class)
class EchoNoteTest : ShellHarness() {
    @Test
    fun aRewindsNoteOpensFromItsPage() {
        signIn()
        val line = """{"id":"u1","recordingId":"r1","speaker":"S1","speakerName":"Ann","isSelf":false,"excludedFromMemory":false,
            "text":"Ship it on Friday.","startedAt":"2026-01-05T09:00:01Z","endedAt":"2026-01-05T09:00:03Z","timePrecision":"exact"}"""
        val id = runBlocking {
            vm.api!!.post<EchoSessionReply>(listOf("listening", "sessions"),
                Json.parseToJsonElement("""{"title":"Standup","startedAt":"2026-01-05T09:00:00Z","transcription":[$line]}""")).session.id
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
        val note = vm.state.value.note!!
        assertEquals(id, vm.state.value.session?.id)
        assertEquals("Decision", (note.document!!.blocks[0] as NoteNode).label)
        assertEquals("Owners", (note.document!!.blocks[1] as NoteTable).title)
    }
}
