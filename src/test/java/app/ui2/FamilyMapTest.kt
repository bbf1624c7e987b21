package app.ui2

import android.Manifest
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J38 from the start: picking yourself on the family map (`location`) opens your day and sharing switch, which saves sharesLocation; "Ask Impo" asks the chat. */
@RunWith(RobolectricTestRunner::class)
class FamilyMapTest : ShellHarness() {
    private fun tap(node: SemanticsNode) {
        fun clickable(n: SemanticsNode): SemanticsNode? =
            n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: n.children.firstNotNullOfOrNull { clickable(it) }
        val target = clickable(node)!!
        check(SemanticsProperties.Disabled !in target.config) { "disabled" }
        target.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun ownDetailTurnsSharingOnAndAskImpoAsksTheChat() {
        signIn()
        runBlocking { vm.api!!.request("POST", listOf("family")) }
        vm.openRoute("location")
        tap(await("familyMap.member"))
        await("familyMap.detail")
        tap(await("familyMap.detail.sharing"))
        until("sharing on") { vm.familyLocationSharing.value }
        // The switch saves sharesLocation for the group; turned off, it stays enabled to turn on again.
        tap(await("familyMap.detail.sharing"))
        until("sharing off, saved") { !vm.familyLocationSharing.value && vm.state.value.family?.sharesLocation == false }
        tap(await("familyMap.detail.sharing"))
        until("sharing on, saved") { vm.familyLocationSharing.value && vm.state.value.family?.sharesLocation == true }
        tap(await("familyMap.ask"))
        until("the question in the chat") {
            vm.activeSession.value!!.uiState.value.messages.any { it.role == "user" && it.text == "Where is everyone now?" }
        }
    }

    /** J35/J38: with a group made on screen, the dock's map button opens the family map and the side panel's Photo Recap the group's photos. */
    @Test
    fun aGroupsMapAndPhotosOpenFromTheDockAndTheSidePanel() {
        signIn()
        makeGroup()
        click("nav.location")
        await("screen.location")
        click("sidebar.edge")
        click("sidebar.photos")
        await("screen.family-photos")
    }

    /** J38: with "Share my location" turned off, the dock and the side panel still open the map (to turn it on again), and Photo Recap the group's photos. */
    @Test
    fun theMapAndTheGroupsPhotosStayWithSharingOff() {
        signIn()
        makeGroup()
        click("nav.location")
        tap(await("familyMap.sharing"))
        until("sharing on") { vm.familyLocationSharing.value }
        tap(await("familyMap.sharing"))
        until("sharing off, saved") { !vm.familyLocationSharing.value && vm.state.value.family?.sharesLocation == false }
        // The group loads again, as its sync event ("family") has it.
        val load = vm.refreshFamily()
        until("the group loaded again") { load.isCompleted }
        click("nav.chat")
        await("screen.chat")
        click("nav.location")
        await("screen.location")
        click("sidebar.edge")
        click("sidebar.map")
        click("sidebar.edge")
        click("sidebar.photos")
        await("screen.family-photos")
    }

    /** J34/J38: the map sheet's Photo Recap "See all" opens the photos page the side panel's Photo Recap opens (the group's, while it shares locations). */
    @Test
    fun photoRecapSeeAllOpensThePhotosPage() {
        Robolectric.setupContentProvider(TodayPhotos::class.java, MediaStore.AUTHORITY)
        start(Manifest.permission.READ_MEDIA_IMAGES)
        signIn()
        runBlocking { vm.api!!.request("POST", listOf("family")) }
        vm.openRoute("location")
        tap(awaitText("See all").parent!!)
        await("screen.family-photos")
    }
}
