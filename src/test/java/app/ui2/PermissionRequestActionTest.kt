/*
 * Checks which permission input PermissionRequestAction hands to an ActivityResultLauncher for
 * each index, using a launcher that only records what it receives. Index 0 is expected to launch
 * one array with coarse and fine location together. Index 2 is expected to launch the contacts
 * permission, and an index with no entry, such as 9, the notifications permission.
 */
package app.ui2

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class PermissionRequestActionTest {
    /**
     * Records every launch input in order. The contract getter throws, so any path that reads the
     * contract fails the test.
     */
    private class RecordingLauncher : ActivityResultLauncher<Any?>() {
        val inputs = mutableListOf<Any?>()
        override fun launch(input: Any?, options: ActivityOptionsCompat?) {
            inputs += input
        }
        override fun unregister() {}
        override val contract: ActivityResultContract<Any?, *>
            get() = throw UnsupportedOperationException()
    }

    @Test
    fun locationAsksForCoarseAndFineTogether() {
        val launcher = RecordingLauncher()
        PermissionRequestAction(launcher, 0).invoke()
        assertEquals(1, launcher.inputs.size)
        assertArrayEquals(
            arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"),
            launcher.inputs[0] as Array<*>,
        )
    }

    @Test
    fun unknownIndexFallsBackToNotifications() {
        val launcher = RecordingLauncher()
        PermissionRequestAction(launcher, 2).invoke()
        PermissionRequestAction(launcher, 9).invoke()
        // Single permissions go out as plain strings, so the recorded inputs equal a list of
        // strings.
        assertEquals(listOf("android.permission.READ_CONTACTS", "android.permission.POST_NOTIFICATIONS"), launcher.inputs)
    }
}
