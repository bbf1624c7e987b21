/*
 * Runs loadFamily as a suspend function of a CoroutineScope, passing along the repository, the
 * context, the request and four mutable states captured at construction. Both variant branches
 * make the same call, so variant does not change what is loaded.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import data.FamilyRepository
import kotlinx.coroutines.CoroutineScope
import model.FamilyRequest

class LoadFamilyCoroutine(
    val request: FamilyRequest,
    val repository: FamilyRepository,
    val firstState: MutableState<*>,
    val context: Context,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>,
    val fourthState: MutableState<*>,
    val variant: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> loadFamily(repository, firstState, context, secondState, thirdState, fourthState, request)
            else -> loadFamily(repository, firstState, context, secondState, thirdState, fourthState, request)
        }
    }
}
