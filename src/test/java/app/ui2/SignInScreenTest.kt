/*
 * Drives HomeScreen alone, inside a plain ComponentActivity with a MainViewModel built by hand, so
 * no MainActivity or backend is involved. The screen is read through the semantics nodes of the
 * activity's window. Each click and the start are followed by a fixed idle, so every later read
 * sees the recomposed screen once, with no polling or retries. Every test calls start first,
 * except the link test.
 */
package app.ui2

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.core.MainViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.nodes

/** The signed-out home screen, on the sign-in SDK stand-in (every sign-in fails). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInScreenTest {
    /**
     * Ten steps of 100 ms, so one second of main-looper time per call, all in virtual time with no
     * real sleep.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /**
     * Every node's Text values flattened into plain strings; a node with no Text adds nothing,
     * through orEmpty.
     */
    private fun texts(activity: ComponentActivity) =
        nodes(activity.window.decorView).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * first throws at once when no node carries the tag, so a missing node fails the test without
     * waiting.
     */
    private fun tagged(activity: ComponentActivity, tag: String) =
        nodes(activity.window.decorView).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /**
     * The action is invoked directly on the node, so the tag must be on the clickable node itself.
     */
    private fun click(activity: ComponentActivity, tag: String) {
        tagged(activity, tag).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * The view model is constructed directly from the activity's application and handed to
     * HomeScreen, so the test reads the same instance the screen uses.
     */
    private fun start(): Pair<ComponentActivity, MainViewModel> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = MainViewModel(activity.application)
        activity.setContent { HomeScreen(vm) }
        idle()
        return activity to vm
    }

    @Test
    fun otherWaysLeadToTheSignInChoicesAndGoogleShowsTheSdkFailure() {
        val (activity, _) = start()
        assertTrue(texts(activity).contains("Get started"))
        click(activity, "intro.more")
        assertTrue(texts(activity).contains("Let's begin"))
        click(activity, "auth.google")
        // joinToString joins several text parts with ", ", so this equality also fails if the
        // error node carries more than one part.
        val error = tagged(activity, "error").config[SemanticsProperties.Text].joinToString { it.text }
        assertEquals("Sign-in isn't available in this build.", error)
    }

    @Test
    fun aFailedQuickSignInFromTheIntroSkipsTheIntroAndShowsItsError() {
        val (activity, vm) = start()
        click(activity, "intro.start")
        assertEquals("Sign-in isn't available in this build.", vm.auth.state.value.error)
        assertTrue(texts(activity).contains("Let's begin"))
        assertTrue(texts(activity).contains("Sign-in isn't available in this build."))
    }

    @Test
    fun aJoinCodeTypedWhileSignedOutBecomesAnInviteThatNeedsSignIn() {
        val (_, vm) = start()
        // Opening with null leaves the join code empty, as the next assertion checks.
        vm.openJoinCode(null)
        assertEquals("", vm.joinCode.value)
        // The code is given with spaces around it; the preview is expected to hold it trimmed.
        vm.submitJoinCode("  AB12CD ")
        val preview = vm.invite.value?.preview?.value
        assertEquals("AB12CD", preview?.code)
        assertTrue(preview!!.needsSignIn)
    }

    @Test(expected = IllegalArgumentException::class)
    fun openLinkRefusesOtherSchemes() {
        // Only the scheme differs from an accepted link; the expected IllegalArgumentException is
        // the whole check.
        openLink(Robolectric.buildActivity(ComponentActivity::class.java).setup().get(), "intent://terms")
    }
}
