package app.ui2

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Invites from the start: J36 make an invite code and join with it (`family-invites`), J11 a join code typed at sign-in. */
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
