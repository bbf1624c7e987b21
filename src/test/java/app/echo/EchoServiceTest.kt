/*
 * Checks EchoService.rewindDuration, the rewind length for an account id. Without the RECORD_AUDIO
 * permission it is 0. With the permission it is the length EchoSessionManager stored for that
 * account, and an account with nothing stored gets 3600.
 */
package app.echo

import android.Manifest
import android.app.Application
import app.model2.ApiClient2
import app.rewind.EchoSessionManager
import app.rewind.NativeAccount
import okhttp3.OkHttpClient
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
    fun rewindLengthIsTheAccountsRewindSetting() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // setRecordingLength saves for the account that sessionProvider returns, so the provider
        // points at u2 only for this call.
        EchoSessionManager.sessionProvider = { NativeAccount("u2", ApiClient2("https://api.example", null, OkHttpClient())) }
        EchoSessionManager.setRecordingLength(app, 7200L)
        // With the provider set back to null, the reads below must find the account from the id
        // argument, not from a current session.
        EchoSessionManager.sessionProvider = { null }
        assertEquals(7200L, EchoService.rewindDuration(app, "u2"))
        // u1 has no stored length, so it gets 3600.
        assertEquals(3600L, EchoService.rewindDuration(app, "u1"))
    }
}
