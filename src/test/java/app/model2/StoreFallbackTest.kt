package app.model2

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class StoreFallbackTest {
    // A disk store that answers the title once, then fails on every call.
    private class FlakyDisk : Repository by LocalStore() {
        var calls = 0
        override suspend fun title(): Any? = if (calls++ == 0) "Trip" else throw IllegalStateException("disk gone")
    }

    @Test
    fun readFromDiskIsCopiedAndAnswersAfterFailure() = runBlocking {
        val store = ModeDispatcher(FlakyDisk())
        assertEquals("Trip", store.title())
        // The second read fails on disk, so the local copy made by the first read answers.
        assertEquals("Trip", store.title())
        assertEquals(false, store.enabled)
    }
}
