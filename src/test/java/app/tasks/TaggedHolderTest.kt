/*
 * Builds a TaggedHolder in a plain Robolectric Application that sets up no Firebase app. It checks
 * that the holder reports kind 6 and leaves all three values null, even with analytics switched
 * on.
 */
package app.tasks

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaggedHolderTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun theStartHolderWithoutAFirebaseAppHasNoPerfConfigOrTrace() {
        // Collection switched on still starts no trace while no Firebase app exists.
        app.getSharedPreferences("impo_analytics", Context.MODE_PRIVATE).edit().putBoolean("enabled", true).commit()
        // The preference was written with commit(), which writes synchronously, so the flag is
        // already stored when the holder is built.
        val holder = TaggedHolder(app)
        assertEquals(6, holder.kind)
        assertNull(holder.firstValue)
        assertNull(holder.secondValue)
        assertNull(holder.thirdValue)
    }
}
