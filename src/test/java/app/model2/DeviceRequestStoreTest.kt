/*
 * Checks Api as a file store in a temp directory: request ids per account and request pair, saved
 * UnconfirmedDeviceRecoveryCommand records, and deletion per request and per account. The
 * directory is deleted after every test.
 */
package app.model2

import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The file store of unconfirmed device-recovery requests (model2/Api.kt). */
class DeviceRequestStoreTest {
    private val dir = Files.createTempDirectory("requests").toFile()

    @After
    fun cleanUp() {
        dir.deleteRecursively()
    }

    @Test
    fun requestIdIsStablePerPairAndPairsDoNotCollide() = runBlocking {
        val store = Api(dir, 1)
        // Both this pair and the one below join to a,b,c around a comma, yet they must get
        // different ids, while repeating the same pair returns the same id.
        val first = store.getOrCreateRequestId("a,b", "c")
        assertEquals(first, store.getOrCreateRequestId("a,b", "c"))
        assertNotEquals(first, store.getOrCreateRequestId("a", "b,c"))
    }

    @Test
    fun savedCommandLoadsBackAndDeleteIsIdempotent() = runBlocking {
        val store = Api(dir, 1)
        val command = UnconfirmedDeviceRecoveryCommand("acct", "rec", null, "msg-1")
        store.save(command)
        assertEquals(command, store.load("acct", "rec"))
        store.deleteRequest("acct", "rec")
        // A second delete of the same request must not throw.
        store.deleteRequest("acct", "rec")
        assertNull(store.load("acct", "rec"))
    }

    @Test
    fun deleteRequestsForRemovesOnlyThatAccountsIds() = runBlocking {
        val store = Api(dir, 0)
        val kept = store.getOrCreateRequestId("other", "r1")
        store.getOrCreateRequestId("acct", "r1")
        store.getOrCreateRequestId("acct", "r2")

        store.deleteRequestsFor("acct")

        // Three ids were created and acct's two deleted; one file remains, and other's id is
        // unchanged.
        assertEquals(1, dir.listFiles()!!.size)
        assertEquals(kept, store.getOrCreateRequestId("other", "r1"))
    }
}
