/*
 * Walks the email sign-in's password reset from a signed-out start. An empty address is refused, a
 * wrong code shows "Incorrect code", and a resent code completes the reset and opens the chat.
 * Afterwards the old password fails and the new one signs in. Codes are read by polling SmsInbox.
 */
package app.ui2

import com.dradalin.api.SmsInbox
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J09: the email sign-in's "Forgot password?" resets the password with the emailed code, from the start. */
@RunWith(RobolectricTestRunner::class)
class EmailPasswordResetTest : ShellHarness() {
    @Test
    fun aForgottenPasswordIsResetWithTheEmailedCode() {
        val email = "ada@example.com"
        signIn(email, "old secret")
        vm.signOut()
        await("intro.more")
        click("intro.more")
        click("auth.emailLogin")
        // Pressing Forgot with no address typed only asks for the email.
        click("email.forgot")
        awaitText("Enter your account email.")

        type("email.address", email)
        click("email.forgot")
        awaitText("Enter the code we sent to $email")
        val sent = poll("the reset code") { SmsInbox.latestCode(email) }
        // Picks whichever of two codes differs from the sent one, so this entry is always wrong.
        type("email.resetCode", if (sent == "000000") "111111" else "000000")
        type("email.newPassword", "new secret")
        click("email.reset")
        awaitText("Incorrect code")
        click("email.resend")
        // Waits for a code different from the first, so the resend is confirmed.
        val resent = poll("a new code") { SmsInbox.latestCode(email)?.takeIf { it != sent } }
        type("email.resetCode", resent)
        click("email.reset")
        await("screen.chat")
        assertEquals(email, vm.auth.state.value.account?.email)

        vm.signOut()
        // After the reset, the old password is refused.
        signIn(email, "old secret", chat = false)
        awaitText("Password is incorrect. Try again.")
        tapText("OK")
        signIn(email, "new secret", fromIntro = false)
    }
}
