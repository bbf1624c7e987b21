package app.core

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A navigation request from outside the screens (a deep link). serial makes every request a new
 * value, so the same link opened twice navigates twice.
 */
data class RouteRequest(val route: String, val query: String?, val serial: Long)

/**
 * The activity's view model (obtained with viewModels(), so the default factory builds it from the
 * Application). It holds the app state and the scopes the screens' work runs in.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    val state = MutableStateFlow(AppState())

    val context: Context
        get() = getApplication<Application>().applicationContext

    /** Work tied to the screens; cancelled when the view model is cleared. */
    val scope: CoroutineScope
        get() = viewModelScope

    /**
     * Off-main work (sync, reconnects) that must not block the UI. Its job is a child of the view
     * model's, so it is cancelled with it, and one failure does not cancel the others.
     */
    val backgroundScope = CoroutineScope(
        SupervisorJob(viewModelScope.coroutineContext[Job]) + Dispatchers.Default,
    )

    /** True between the activity's onResume and onStop. */
    var resumed = false

    /** How many times the activity came to the front while signed in. */
    var resumeCount = 0

    /** The status poll started on resume; cancelled and cleared on stop. */
    var statusJob: Job? = null

    val routeRequest = MutableStateFlow<RouteRequest?>(null)
    private val routeSerial = AtomicLong()

    /** Opens the route of a deep link (see links.TintResources.extractRoute). */
    fun openDeepLink(link: Pair<String, String?>) {
        routeRequest.value = RouteRequest(link.first, link.second, routeSerial.incrementAndGet())
    }
}
