package app.messaging

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessagingStateHolderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun withoutFirebaseNothingIsSubscribedOrFetched() = runBlocking {
        val holder = MessagingStateHolder(context)
        holder.loadAccount("u1")
        assertFalse(holder.isUserSubscribed("u1"))
        assertNull(holder.refresh())
    }

    @Test
    fun aUserCountsAsSubscribedThroughTheirOwnTopicOnly() = runBlocking {
        context.getSharedPreferences("impo_messaging", Context.MODE_PRIVATE).edit()
            .putStringSet("topics", setOf(MessagingStateHolder.userTopic("u1"), "news"))
            .commit()
        val holder = MessagingStateHolder(context)
        assertTrue(holder.isUserSubscribed("u1"))
        assertFalse(holder.isUserSubscribed("u2"))
        assertTrue(holder.isTopicSubscribed("news"))
    }
}
