/*
 * Implements several small callbacks as one function object that captures a flag and two values
 * and casts them according to kind. Kind 0 returns a ProfileCache. Kinds 1 and 2 build and return
 * handle or task objects and ignore arg. The remaining kinds configure the receiver passed as arg
 * and return Unit.
 */
package app.core

import app.background.DisposeHandle
import app.belveto.NavListener
import app.model2.ChatRequest
import app.model2.Merge
import app.model2.Metric
import app.model2.ProfileLinks
import app.ui2.ConversationCloseTask
import app.ui2.LocationTask
import app.ui2.MainTab
import kotlinx.coroutines.CoroutineScope

// Several lambdas share this class; [kind] selects which body runs on the captured values.
class SwitchLambda(
    val second: Any?,
    val first: Boolean,
    val third: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Lets callers pass the flag first. The arguments are forwarded in the primary constructor's
     * order.
     */
    constructor(first: Boolean, second: Any?, third: Any?, kind: Int) : this(second, first, third, kind)

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val prefix = second as ChatRequest
                val parsed = third as ChatRequest
                val parent = arg as ProfileCache
                val parentSettings = parent.settings
                // A stale update is dropped: the cache is returned unchanged unless its pending
                // request is this prefix.
                if (parent.pending != prefix) return parent
                // With first false, links survive only when prefix.parent is null. Otherwise null
                // falls through the elvis to a fresh ProfileLinks().
                val updated = if (first) parentSettings else parentSettings.copy(
                    links = (if (prefix.parent == null) parentSettings.links else null) ?: ProfileLinks()
                )
                ProfileCache.create(updated, parsed)
            }
            1 -> {
                val navController = second as f9.j_2
                val attachments = third as List<*>
                val observer = NavListener(first, attachments, navController)
                (navController.r.l as androidx.lifecycle.z).a(observer)
                // The observer is registered before the handle holding it and the controller is
                // returned.
                DisposeHandle(2, navController, observer)
            }
            2 -> {
                val sessionId = second as String?
                val viewModel = third as MainViewModel
                // The session state changes only for a true flag and a non-null id. The close task
                // is built either way.
                if (first && sessionId != null) viewModel.updateSessionState(sessionId, true)
                ConversationCloseTask(first, sessionId, viewModel)
            }
            3 -> {
                val playbackParameters = second as p1.y0_2
                val scaleState = third as p1.t0_2<*>
                val shadowLayerParameters = arg as k2.k0_2  // receiver
                // With first false, the first two setters get 1.0f and the next two get 0.0f.
                shadowLayerParameters.k(if (first) playbackParameters.f() else 1.0f)
                shadowLayerParameters.l(if (first) playbackParameters.f() else 1.0f)
                // The Long is split into high and low 32-bit halves, and each half is read as
                // float bits. For example, 0x3F80000040000000 gives 1.0f here and 2.0f on the next
                // line.
                shadowLayerParameters.v(if (first) Float.fromBits(((scaleState.value as j2.a_2).a shr 32).toInt()) else 0.0f)
                shadowLayerParameters.x(if (first) Float.fromBits(((scaleState.value as j2.a_2).a and 0xffffffffL).toInt()) else 0.0f)
                Unit
            }
            4 -> {
                val destination = second as MainTab
                val selectedToggles = third as Metric
                val buildArgs = arg as l3.b0_2  // receiver
                l3.z.j(buildArgs, first)
                l3.z.d(buildArgs, Merge.describeMark(destination.label, selectedToggles))
                Unit
            }
            else -> {
                val onTabSelected = second as u0.b_2
                val onPhotoPicked = third as CoroutineScope
                val onShowReadOnly = arg as l3.b0_2
                // The flag picks which pair of entries is registered: LocationTask kinds 2 and 3,
                // or kinds 4 and 5.
                if (first) {
                    onShowReadOnly.c(l3.n_2.y, l3.a_2(null, LocationTask(onTabSelected, onPhotoPicked, 2)))
                    onShowReadOnly.c(l3.n_2.A, l3.a_2(null, LocationTask(onTabSelected, onPhotoPicked, 3)))
                } else {
                    onShowReadOnly.c(l3.n_2.z, l3.a_2(null, LocationTask(onTabSelected, onPhotoPicked, 4)))
                    onShowReadOnly.c(l3.n_2.B, l3.a_2(null, LocationTask(onTabSelected, onPhotoPicked, 5)))
                }
                Unit
            }
        }
    }
}
