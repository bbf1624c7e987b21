/*
 * Opens the same deep link twice through MainViewModel and checks that routeRequest holds two
 * distinct values. An observer therefore sees the second open even though route and query match.
 */
package app.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainViewModelTest {
    @Test
    fun theSameDeepLinkOpenedTwiceMakesTwoRequests() {
        val vm = MainViewModel(ApplicationProvider.getApplicationContext())
        vm.openDeepLink("task/42" to "from=push")
        val first = vm.routeRequest.value
        vm.openDeepLink("task/42" to "from=push")
        val second = vm.routeRequest.value
        assertEquals("task/42", second?.route)
        assertEquals("from=push", second?.query)
        // The two requests differ despite equal route and query, so each one carries something
        // beyond those two fields.
        assertNotEquals(first, second)
    }
}
