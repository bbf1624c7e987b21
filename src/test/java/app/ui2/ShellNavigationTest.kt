package app.ui2

import ai.impo.ImpoApplication
import android.content.Intent
import android.net.Uri
import app.model2.AlertDestination
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in shell's side panel opens the nav graph's routes (J51 settings from `sidebar.settings`, J12 its sign-out). */
@RunWith(RobolectricTestRunner::class)
class ShellNavigationTest : ShellHarness() {
    @Test
    fun theSidePanelsSettingsRowOpensSettings() {
        signIn()
        openSettingsPage()
        await("screen.settings")
        click("settings.signOut")
        await("intro.more")
    }

    /** J39: the side panel's Gadgets row opens the gadgets screen. */
    @Test
    fun theSidePanelsGadgetsRowOpensTheGadgetList() {
        signIn()
        click("sidebar.edge")
        click("sidebar.gadgets")
        await("gadgets.add")
    }

    /** J05: a link's route outside the panel's opens from the context picker. */
    @Test
    fun aDeepLinksRouteOpensFromThePicker() {
        signIn()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("ai.impo://settings")))
        click("context.open")
        await("screen.settings")
    }

    /** J04: a tapped reminder notification's route opens the triggers and is cleared. */
    @Test
    fun aTappedNotificationsRouteOpensItsScreen() {
        signIn()
        val push = (controller.get().application as ImpoApplication).push
        push.pendingDestination.value = AlertDestination("reminders", "r1", null, null)
        await("screen.scheduled-tasks")
        assertNull(push.pendingDestination.value)
    }
}
