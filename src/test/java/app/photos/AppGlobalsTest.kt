/*
 * Tests the AppGlobals permission request flow and PhotoUtils.mediaAccessLevel under Robolectric
 * on SDK 34. RecordingLauncher captures the permission arrays given to launch, so the tests can
 * check them without an activity. AppGlobals keeps its launcher and pending request in shared
 * fields, so each test clears both afterwards.
 */
package app.photos

import android.Manifest
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [34], application = android.app.Application::class)
class AppGlobalsTest {
    /**
     * launch only records each input array in order; no permission prompt is started.
     */
    private class RecordingLauncher : ActivityResultLauncher<Array<String>>() {
        val inputs = mutableListOf<Array<String>>()
        override fun launch(input: Array<String>, options: ActivityOptionsCompat?) {
            inputs += input
        }
        override fun unregister() {}
        override val contract: ActivityResultContract<Array<String>, *>
            get() = throw UnsupportedOperationException()
    }

    @After
    fun clear() {
        // Both fields are shared across tests and would carry over into the next one if left set.
        AppGlobals.permissionLauncher = null
        AppGlobals.pendingRequest = null
    }

    @Test
    fun noLauncherGivesNoRequest() {
        // Without a registered launcher no request can start, so null is returned.
        assertNull(AppGlobals.launchPermissionRequest(arrayOf(Manifest.permission.READ_MEDIA_IMAGES)))
    }

    @Test
    fun newRequestCompletesTheWaitingOne() {
        val launcher = RecordingLauncher()
        AppGlobals.permissionLauncher = launcher
        val first = AppGlobals.launchPermissionRequest(arrayOf(Manifest.permission.READ_MEDIA_IMAGES))!!
        val second = AppGlobals.launchPermissionRequest(arrayOf(Manifest.permission.READ_MEDIA_VIDEO))!!
        // Starting the second request completes the first one's result, while the second stays
        // pending and its permissions reach the launcher.
        assertTrue(first.isCompleted)
        assertEquals(false, second.isCompleted)
        assertArrayEquals(arrayOf(Manifest.permission.READ_MEDIA_VIDEO), launcher.inputs[1])
    }

    @Test
    fun partialSelectionIsLimitedAccess() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertEquals(AiAccessLevel.None, PhotoUtils.mediaAccessLevel(app))
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        assertEquals(AiAccessLevel.Limited, PhotoUtils.mediaAccessLevel(app))
        // Grants accumulate on the shadow application, so the last check has both the
        // partial-selection and the full image permission, and it reports Full.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        assertEquals(AiAccessLevel.Full, PhotoUtils.mediaAccessLevel(app))
    }
}
