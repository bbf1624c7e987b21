package core

import app.core.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The group-creation request FamilyAction launches as "familyCreate" (kind 4, the only kind
 * built): POST family with the trimmed name, the group loaded again, then [onCreated] runs. A
 * failure throws, so launchNamed keeps its message under "familyCreate" and [onCreated] does not run.
 */
class FamilyCreateTask(
    private val name: String,
    private val viewModel: MainViewModel,
    private val onCreated: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        check(kind == 4) { "FamilyCreateTask kind $kind" }
        val client = viewModel.requireApi()
        client.request("POST", listOf("family"), body = buildJsonObject { put("name", name.trim()) })
        viewModel.loadFamily()
        onCreated()
    }
}
