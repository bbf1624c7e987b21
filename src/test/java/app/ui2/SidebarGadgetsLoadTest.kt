package app.ui2

import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J39: opening the side panel loads the Gadgets tab's list (ConnectorsLoadSuspend kind 2), before the gadgets route opens. */
@RunWith(RobolectricTestRunner::class)
class SidebarGadgetsLoadTest : ShellHarness() {
    @Test
    fun openingTheSidePanelLoadsTheGadgetList() {
        signIn()
        assertFalse(vm.state.value.gadgetsLoaded)
        click("sidebar.edge")
        until("the gadget list loaded") { vm.state.value.gadgetsLoaded }
    }
}
