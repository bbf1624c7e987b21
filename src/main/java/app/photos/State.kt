/*
 * Immutable snapshot of photo indexing state, whose defaults describe an idle, disabled, empty
 * index. SearchStateHolder compares its generation before and after a search.
 */
package app.photos

import app.intelligence.IndexFailure
import app.intelligence.EntryFlagState
import app.intelligence.SyncingStatus

internal data class State(
	val state: EntryFlagState = SyncingStatus.Idle,
	val failure: IndexFailure? = null,
	val isEnabled: Boolean = false,
	val generation: Int = 0,
	val options: MyPhotosOptions = MyPhotosOptions(),
	val libraryVersion: Int = 0,
	val batchCount: Int = 0,
	val recentlyIndexed: List<Match> = emptyList(),
	val account: PhotoAccount? = null
)
