package testing

import androidx.lifecycle.ViewModelProvider
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Test support, registered with Robolectric (META-INF/services): before each test, forgets the
 * AndroidViewModelFactory that AndroidX keeps for the JVM. It holds the Application it was first
 * made with, so without this a later test's view models would get an earlier test's application.
 */
class FreshViewModelFactory : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
    }
}
