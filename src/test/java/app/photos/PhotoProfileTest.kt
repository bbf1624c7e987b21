package app.photos

import app.model2.CyviDexCoverage
import app.ui2.ShellHarness
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J34 through the account's photo profile: once turned on, it stays on for the account, stored by its photo index with this phone's source. */
@RunWith(RobolectricTestRunner::class)
class PhotoProfileTest : ShellHarness() {
    @Test
    fun turningTheProfileOnKeepsItOnForTheAccount() {
        signIn()
        vm.openRoute("my-photos")
        click("mine.profile.on")
        await("mine.profile.status")
        val profile = vm.photoProfile!!
        until("the profile stored") { profile.stateFile?.takeIf { it.exists() }?.readText()?.contains("\"profileOn\":true") == true }
        // This phone's source is the account's photo index, whose folder holds the stored profile.
        assertEquals(profile.stateFile!!.parentFile!!.name, profile.localState().sourceId)
    }

    /** Signs in and turns the photo profile on from my photos; it is returned once its source is on the server. */
    private fun turnedOnProfile() = run {
        signIn()
        vm.openRoute("my-photos")
        click("mine.profile.on")
        vm.photoProfile!!.also { profile ->
            until("the profile on") { profile.localState().profileOn && profile.profile()?.sources?.isNotEmpty() == true }
        }
    }

    /** Opening the profile again ends its loading state once the profile has loaded. */
    @Test
    fun openingTheProfileEndsLoading() {
        val profile = turnedOnProfile()
        profile.openProfile()
        until("the load finished") { profile.loadState() == SessionResult.Idle }
    }

    /** Evidence uploaded while the library is still indexing (10 of its 100 photos) keeps the indexed count for the next batch's doubling check. */
    @Test
    fun anUploadWhileIndexingKeepsTheIndexedCount() {
        val profile = turnedOnProfile()
        profile.cachedProfile.value = CyviDexLocalEvidence("1", CyviDexCoverage(indexed = 10, total = 100), emptyList(), emptyMap(), "r1")
        profile.scope.launch { profile.pollAttempts(profile.generation) }
        until("the evidence uploaded") { profile.localState().uploadedRevision == "r1" }
        assertEquals(10, profile.localState().uploadedIndexed)
    }

    /** A withdrawal that failed while the server was down stays pending and is sent again once it is back (SyncRetryLoop). */
    @Test
    fun aFailedWithdrawalIsRetried() {
        val profile = turnedOnProfile()
        server.photoLifeDown = true
        // Turned off with this phone's source at epoch 0 to withdraw.
        profile.setProgress(profile.localState().copy(withdrawEpoch = 0))
        profile.retry()
        until("the withdrawal failed") { profile.pendingChange() == ProfileChangeKind.Withdrawal && profile.syncJob?.isCompleted == true }
        server.photoLifeDown = false
        until("the withdrawal sent again") { profile.localState().withdrawEpoch == null && profile.pendingChange() == null }
        assertFalse(profile.profile()!!.sources.single().isOpen)
    }

    /** A source opened again after its withdrawal (now at epoch 1) keeps the server's sequence; the epoch is no sequence. */
    @Test
    fun aReopenedSourceKeepsTheServersSequence() {
        val profile = turnedOnProfile()
        profile.setProgress(profile.localState().copy(withdrawEpoch = 0))
        profile.retry()
        until("the source withdrawn") { profile.localState().epoch == 1 && profile.pendingChange() == null && profile.syncJob?.isCompleted == true }
        vm.openRoute("chat")
        vm.openRoute("my-photos")
        click("mine.profile.on")
        until("the profile on again") { profile.localState().profileOn && profile.profile()?.sources?.single()?.isOpen == true }
        assertEquals(profile.profile()!!.sources.single().sequence, profile.localState().sequence)
    }
}
