package app.ui2

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Invites from the start: J36 make an invite code, cancel it, join with it (`family-invites`) and a copied one offered there, J11 a join code typed at sign-in. */
@RunWith(RobolectricTestRunner::class)
class FamilyInvitesTest : ShellHarness() {
    private fun text(tag: String) = await(tag).config.getOrNull(SemanticsProperties.EditableText)?.text

    @Test
    fun anInviteCodeMadeForTheGroupJoinsIt() {
        signIn()
        runBlocking { vm.api!!.request("POST", listOf("family")) }
        vm.openRoute("family-invites")
        click("familyMap.invite.make")
        val code = poll { nodes().mapNotNull { tagOf(it) }.firstOrNull { it.startsWith("invite.code.") } }.removePrefix("invite.code.")
        type("join.code", code)
        click("join.accept")
        await("screen.family")
        assertEquals(2, vm.state.value.family?.members)
    }

    /** J36: a cancelled invite code leaves the invites page. */
    @Test
    fun aCancelledInviteCodeLeavesTheInvitesPage() {
        signIn()
        makeGroup()
        click("familyMap.invite.make")
        val tag = poll { nodes().mapNotNull { tagOf(it) }.firstOrNull { it.startsWith("invite.code.") } }
        click("invite.cancel." + tag.removePrefix("invite.code."))
        until("the code gone") { nodes().none { tagOf(it) == tag } }
    }

    /** J36: an invite code copied while the join form shows is offered there; a tap fills it in as the form's paste reads it. */
    @Test
    fun aCopiedInviteCodeIsOfferedOnTheJoinForm() {
        signIn()
        vm.openRoute("family-invites")
        await("screen.family-invites")
        controller.get().getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("Invite code", "abcd-ef23"))
        click("join.paste")
        until("the code filled in") { text("join.code") == "ABCDEF23" }
    }

    /** Types the join code INV-TYPED at the intro, signs in and opens the invites page that the code leads to. */
    private fun openTypedJoinCode() {
        start()
        click("intro.more")
        click("auth.joinCode")
        type("join.code", "INV-TYPED")
        click("join.submit")
        signIn(fromIntro = false)
        click("context.open")
        await("screen.family-invites")
    }

    @Test
    fun aJoinCodeTypedAtSignInOpensTheInvitesPage() {
        openTypedJoinCode()
        assertEquals("INV-TYPED", text("join.code"))
    }

    /** J12: the join code opened before signing out is not filled in on the next sign-in's invites page. */
    @Test
    fun anOpenedJoinCodeIsGoneAfterSigningOut() {
        openTypedJoinCode()
        vm.openRoute("settings")
        click("settings.signOut")
        await("intro.more")
        signIn()
        vm.openRoute("family-invites")
        await("screen.family-invites")
        assertEquals("", text("join.code"))
    }
}
