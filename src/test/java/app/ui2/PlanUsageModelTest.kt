/*
 * Drives the plan, usage and model screens of the signed-in shell through ShellHarness, matching
 * nodes by test tag and by their joined text. The test environment has no Play Store, so Upgrade
 * is expected to end in a Google Play or timeout message while the plan stays Free. Other cases
 * cover a plan that fails to load because the profile endpoint is down, the usage percent and
 * reset line, and choosing a Power model before and after the account becomes pro.
 */
package app.ui2

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J48 plan (Upgrade reaches Play Billing, which has no Play Store here), J49 usage, J50 the Power model, from the start. */
@RunWith(RobolectricTestRunner::class)
class PlanUsageModelTest : ShellHarness(rounds = 200, pauseMs = 20) {
    /**
     * Overloads the tag-only await to wait for a node that carries both the tag and exactly this
     * text.
     */
    private fun await(tag: String, text: String) = find("$tag $text") { tagOf(it) == tag && text(it) == text }

    /**
     * Joins all text parts of a node into one string, or returns null when it has none.
     */
    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    @Test
    fun upgradeFromTheSidePanelsPlanRowReachesPlayBilling() {
        signIn()
        click("sidebar.edge")
        click("sidebar.plan")
        await("plan.status", "You're on Free.")
        click("plan.upgrade")
        val message = text(await("plan.message"))!!
        // No Play Store: the purchase never starts and the account stays on Free.
        assertTrue(message, message.contains("Google Play") || message.contains("Timed out"))
        await("plan.status", "You're on Free.")
        click("plan.restore")
        await("plan.message", "Google Play subscriptions are not available yet.")
    }

    @Test
    fun aPlanThatFailsToLoadSaysSoAndLoadsOnTryAgain() {
        signIn()
        // Taking the profile endpoint down makes the plan screen show its load error.
        server.down = "profile"
        vm.openRoute("plan")
        await("plan.status", "Couldn't load your plan. Please try again.")
        server.down = null
        click("plan.retry")
        await("plan.status", "You're on Free.")
        await("plan.upgrade")
    }

    @Test
    fun usageShowsThePercentUsedAndWhenItResets() {
        signIn()
        openSettingsPage()
        click("settings.usage")
        await("usage.percent", "0% used")
        assertTrue(text(await("usage.resets"))!!.startsWith("Resets "))
        awaitText("Personal \u00b7 0% of allowance")
    }

    @Test
    fun aPowerModelIsProsAndSavedOnceTheAccountIsPro() {
        signIn()
        openSettingsPage()
        click("settings.model")
        click("model.power.claude-sonnet")
        // Before pro, picking a Power model is expected to highlight the plan perk; the checks
        // below show the model is saved only after makePro.
        await("plan.perk.highlight")
        makePro()
        vm.openRoute("model")
        click("model.power.claude-sonnet")
        until { vm.state.value.profile.settings.model != null }
        assertEquals("claude-sonnet", vm.state.value.profile.settings.model)
        assertEquals("Power", vm.state.value.profile.settings.mode)
        // Balanced (MessageAction kind 2) saves the mode alone; the rest of the settings stay.
        click("model.balanced")
        // Waits for the mode change, then checks that the saved model survived it.
        until { vm.state.value.profile.settings.mode == "Balanced" }
        assertEquals("claude-sonnet", vm.state.value.profile.settings.model)
    }
}
