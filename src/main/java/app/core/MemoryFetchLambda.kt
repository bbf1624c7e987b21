/*
 * Loads one page of up to 30 memories plus the item summary and writes both into the view model's
 * state. Both requests finish before anything is written. The write happens only if the generation
 * captured at construction still matches the view model's, so a superseded load leaves state
 * alone.
 */
package app.core

import app.model2.ApiClient2
import app.model2.MemoryPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class MemoryFetchLambda(
    private val category: String?,
    private val cursor: String?,
    private val generation: Int,
    private val context: MainViewModel,
    private val append: Boolean
) : suspend (LoadScope, ApiClient2) -> Unit {

    override suspend fun invoke(scope: LoadScope, api: ApiClient2) {
        val memories: MemoryPage = withContext(
            Dispatchers.IO) {
            api.get<MemoryPage>(
                listOf("memories"),
                mapOf(
                    "category" to category,
                    "cursor" to cursor,
                    "limit" to "30"
                )
            )
        }

        val summary = api.fetchItems()

        scope.checkpoint()

        // Results of an outdated request are dropped.
        if (generation == context.generation) {
            context.state.update { current ->
                val mergedMemories = if (append) {
                    current.memories + memories.memories
                } else {
                    memories.memories
                }

                // distinctBy keeps the first item with each id, so when appending, an entry
                // already in state wins over the new page. For example, current [a, b] plus page
                // [b, c] gives [a, b, c] with the old b.
                val deduped = mergedMemories.distinctBy { it.id }

                current.copy(
                    memories = deduped,
                    memoryCursor = memories.nextCursor,
                    memorySummary = summary
                )
            }
        }
    }
}
