package app.ui2

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Groups from the start: J36 create a group (`family-create`), J37 delete it from the `family` page and switch spaces, J35 the shared photos. */
@RunWith(RobolectricTestRunner::class)
class FamilyGroupTest : ShellHarness() {
    @Test
    fun aCreatedGroupOpensItsPageAndCanBeDeleted() {
        signIn()
        vm.openRoute("family-create")
        type("family.create.name", "The Smiths")
        click("family.create.submit")
        await("screen.family")
        await("family.dissolve")
        assertEquals("The Smiths", vm.state.value.family?.name)
        click("family.dissolve")
        click("family.dissolve.confirm")
        until { vm.state.value.family == null }
        assertNull(vm.state.value.family)
    }

    /** J37: the spaces page switches to the group's page. */
    @Test
    fun theSpacesPageOpensTheGroup() {
        signIn()
        runBlocking { vm.api!!.request("POST", listOf("family")) }
        vm.openRoute("spaces")
        click("spaces.manage")
        await("screen.family")
    }

    /** J35: the family-photos page shows the group's shared library. */
    @Test
    fun theFamilyPhotosPageShowsTheSharedLibrary() {
        signIn()
        vm.openRoute("family-photos")
        await("family.photos.count")
    }
}
