package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.core.ScopedRequest
import app.core.LazyValueSupplier
import app.model2.FamilyApi
import app.model2.FamilyPerson
import app.support.TextUtils2
import java.util.concurrent.CancellationException

/** Map-side read of every other in-Family person's location for the Map level. */
internal class PeopleLoader(
    val session: ScopedRequest?,
    val isNetworkAvailable: LazyValueSupplier<Boolean>,
) {
    val people: MutableState<List<FamilyPerson>> = mutableStateOf(emptyList())

    val done: MutableState<Boolean> = mutableStateOf(false)

    /** Error text of the last load; cleared once the locations land. */
    val error: MutableState<String?> = mutableStateOf(null)

    suspend fun loadPeople() {
        // Without a session, only the error is reported. The people list keeps whatever it held.
        if (session == null) {
            error.value = "Couldn't load where everyone is."
            done.value = true
            return
        }
        try {
            people.value = FamilyApi.fetchLocations(session.callback)
            error.value = null  // loaded → describe nothing
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed fetch leaves the previous people list in place.
            error.value = TextUtils2.errorMessageFor(e, isNetworkAvailable())
        }
        // Reached after both success and failure, so callers can stop waiting either way.
        done.value = true
    }
}
