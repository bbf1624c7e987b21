package app.ui2

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore
import app.model2.ChatTab
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Groups from the start: J36 create a group (settings' Group row, `family`, then `family-create`), J37 delete, rename it and remove a member on the `family` page and switch spaces, J35 share photos with it. */
@RunWith(RobolectricTestRunner::class)
class FamilyGroupTest : ShellHarness() {
    @Test
    fun aCreatedGroupOpensItsPageAndCanBeDeleted() {
        signIn()
        openSettingsPage()
        click("settings.family")
        click("family.create")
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

    /** J36: "Make an invite code" on the group's page shows the code it made. */
    @Test
    fun anInviteCodeMadeOnTheGroupPageIsShown() {
        signIn()
        runBlocking { vm.api!!.request("POST", listOf("family")) }
        vm.openRoute("family")
        click("familyMap.invite.make")
        find("the new invite code") { tagOf(it)?.startsWith("invite.code.") == true }
    }

    /** J37: an account's group loads with its sign-in, so the context picker and the notification types offer it from the start. */
    @Test
    fun theGroupLoadsAtSignIn() {
        signIn()
        runBlocking { vm.api!!.request("POST", listOf("family")) }
        vm.signOut()
        await("intro.more")
        signIn()
        until("the group loaded") { vm.state.value.hasFamily }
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

    /** J37: the context picker switches the account to the group's space, whose main chat answers, and back to Personal. */
    @Test
    fun thePickerSwitchesToTheGroupsSpaceAndBack() {
        signIn()
        enterGroupSpace()
        assertEquals("The Smiths", vm.state.value.groupName())
        click("nav.chat")
        type("composer.input", "Hello group")
        click("composer.send")
        until("the group's chat answered") {
            vm.activeSession.value === vm.state.value.primarySession &&
                vm.activeSession.value!!.uiState.value.messages.any { it.role != "user" && it.status == "completed" && it.text.isNotEmpty() }
        }
        pickSpace(family = false)
        until("back in Personal") { vm.state.value.account?.context == null && vm.state.value.groupName() == null }
    }

    /** J37: deleting the group while in its space takes the account back to Personal, whose Main Chat is the chat. */
    @Test
    fun deletingTheGroupInItsSpaceGoesBackToPersonal() {
        signIn()
        enterGroupSpace()
        openSettingsPage()
        click("settings.family")
        click("family.dissolve")
        click("family.dissolve.confirm")
        // The deletion is over (its page goes back) before the chat tab is tapped.
        until("back in Personal") { vm.state.value.family == null && vm.state.value.account?.context == null && "familyDissolve" !in vm.state.value.busy }
        click("nav.chat")
        click("sidebar.edge")
        click("sidebar.chat")
        idle()
        await("screen.chat")
        assertTrue(nodes().none { tagOf(it) == "screen.photo-main-chat" })
    }

    /** J37: the group's owner renames it on its page. */
    @Test
    fun theOwnerRenamesTheGroup() {
        signIn()
        makeGroup()
        click("family.rename")
        type("family.rename.name", "The Joneses")
        click("family.rename.save")
        until("renamed") { vm.state.value.family?.name == "The Joneses" }
        awaitText("The Joneses")
    }

    /** J37: the owner removes a member who joined with an invite code. */
    @Test
    fun theOwnerRemovesAMember() {
        signIn()
        makeGroup()
        click("familyMap.invite.make")
        val code = poll { nodes().mapNotNull { tagOf(it) }.firstOrNull { it.startsWith("invite.code.") } }.removePrefix("invite.code.")
        type("join.code", code)
        click("join.accept")
        await("screen.family")
        click(poll { nodes().mapNotNull { tagOf(it) }.firstOrNull { it.startsWith("family.member.remove.") } })
        click("family.member.remove.confirm")
        until("the member removed") { vm.state.value.family?.members == 1 && vm.state.value.familyMembers.size == 1 }
    }

    /** J35: sharing the last 3 months sends the library's photos to the group; stopping turns it off. */
    @Test
    fun recentPhotosAreSharedWithTheGroupUntilStopped() {
        Robolectric.setupContentProvider(TodayPhotos::class.java, MediaStore.AUTHORITY)
        start(Manifest.permission.READ_MEDIA_IMAGES)
        val network = controller.get().getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setActiveNetworkInfo(network.getNetworkInfo(ConnectivityManager.TYPE_WIFI))
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        for (id in 1L..2L) shadowOf(controller.get().contentResolver)
            .registerInputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id)) { jpeg.inputStream() }
        signIn()
        runBlocking { vm.api!!.request("POST", listOf("family")) }
        vm.openRoute("family-photos")
        click("family.photos.share")
        awaitText("2 photos shared.")
        awaitText("2 photos shared with")
        click("family.photos.stop")
        click("family.photos.stop.confirm")
        until { vm.familyShareMode.value == ChatTab.Off }
    }
}

/** Two photos taken now, as the device's MediaStore. */
class TodayPhotos : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) = MatrixCursor(projection).apply {
        for (id in 1L..2L) addRow(projection!!.map { if (it == "_id") id else if (it == "datetaken") System.currentTimeMillis() else null }.toTypedArray())
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
