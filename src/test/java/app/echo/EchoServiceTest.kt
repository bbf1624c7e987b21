package app.echo

import android.Manifest
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EchoServiceTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun rewindKeepsNothingWithoutTheMicrophone() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        assertEquals(0L, EchoService.rewindDuration(app, "u1"))
    }

    @Test
    fun rewindLengthIsPerAccountWithTheServiceDefault() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        app.getSharedPreferences("echo", Context.MODE_PRIVATE).edit().putLong("length_u2", 600L).apply()
        assertEquals(600L, EchoService.rewindDuration(app, "u2"))
        assertEquals(3600L, EchoService.rewindDuration(app, "u1"))
    }
}
