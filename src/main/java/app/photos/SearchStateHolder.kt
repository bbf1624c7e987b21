/*
 * Holds Compose-observable state for a photo search card and runs paged searches on the given
 * coroutine scope through PhotoViewModel.runWithRetry. submitQuery records the search and loads
 * the first page. Later calls to runSearchPage with a larger offset append matches, skipping ids
 * already shown. Increasing request ids let only the newest search or migration apply its result,
 * and clear() bumps both ids to orphan in-flight work. A generation snapshot restarts the search
 * from page zero when the index changed while the page was loading.
 */
package app.photos

import androidx.compose.runtime.mutableStateOf
import app.intelligence.PhotoAccessDeniedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SearchStateHolder(private val scope: CoroutineScope) {
	/**
	 * A null value means no result list is shown, after a clear or a failure. An empty list means
	 * the search found nothing.
	 */
	private val coverItems = mutableStateOf<List<Match>?>(null)

	fun getMatches(): List<Match>? = coverItems.value

	/**
	 * Holds the server's total for the current search. A later page compares against it to detect
	 * a changed result set.
	 */
	private val matchesSize = mutableStateOf(0)

	private val prevQuery = mutableStateOf<String?>(null)

	private val searchInput = mutableStateOf("")

	private val inventoryItems = mutableStateOf<List<Match>>(emptyList())

	private val completedItems = mutableStateOf<List<Match>>(emptyList())

	val pendingValidationErrors = mutableStateOf<String?>(null)

	val isLoading = mutableStateOf(false)

	/**
	 * Exposed as query, and only clear(keepText = false) resets it.
	 */
	private val errorsLive = mutableStateOf("")

	private var lastSearch: LastSummary? = null
	/**
	 * Each new search takes the next id, and a finishing coroutine applies its result only if its
	 * id is still the latest.
	 */
	private var searchRequestId = 0
	private var reindexRequestId = 0

	fun submitQuery(text: String, index: PhotoViewModel, chips: List<String>, inputText: String?) {
		val trimmedText = text.trim()
		// Blank text with no chips is ignored, and the previous search and its results stay as
		// they are.
		if (trimmedText.isEmpty() && chips.isEmpty()) return
		// The title falls back to the trimmed text when no input text is given.
		val last = LastSummary(trimmedText, chips, inputText ?: trimmedText)
		lastSearch = last
		runSearchPage(0, index)
	}

	fun slotDataMigration(index: PhotoViewModel) {
		// Only the newest migration request increments the retry count. A later call or clear() in
		// between makes this one skip it.
		val requestId = ++reindexRequestId
		val snapshotGeneration = index.currentState().generation
		scope.launch {
			// Failures are swallowed, so the count is still incremented after an error.
			runCatching { index.runWithRetry { } }
			if (requestId == reindexRequestId) {
				index.incrementRetryCount()
			}
		}
	}

	fun runSearchPage(effectiveOffset: Int, challenge: PhotoViewModel) {
		// This does nothing until submitQuery has stored a search.
		val query = lastSearch ?: return
		val requestId = ++searchRequestId
		val snapshotGeneration = challenge.currentState().generation
		isLoading.value = true
		setPendingValidationErrors(null)
		scope.launch {
			// runCatching also catches CancellationException, which is handled below as a separate
			// case.
			val result = runCatching { challenge.runWithRetry { it.photoSummary(query.text, query.people, effectiveOffset, PAGE_SIZE) } }
			// Drop results of superseded searches; rerun the newest one if the index changed meanwhile.
			if (requestId != searchRequestId) return@launch
			if (snapshotGeneration != challenge.currentState().generation) {
				runSearchPage(0, challenge)
				return@launch
			}
			// Loading ends only here or in clear(). A superseded result returns above and leaves
			// the flag to the newer request.
			isLoading.value = false
			val page = result.getOrNull() as PhotoSearchPage?
			val error = result.exceptionOrNull()
			if (page != null) {
				// The result set changed between pages: start over from the first page.
				if (effectiveOffset > 0 && page.total != matchesSize.value) {
					runSearchPage(0, challenge)
					return@launch
				}
				// Offset zero replaces the list, while later pages append only unseen ids. For
				// example, shown ids {1,2} plus a page of {2,3} give {1,2,3}.
				val existing = if (effectiveOffset > 0) coverItems.value.orEmpty() else emptyList()
				val seen = existing.asSequence().map { it.id }.toSet()
				coverItems.value = existing + page.matches.filter { it.id !in seen }
				matchesSize.value = page.total
				prevQuery.value = page.reading
				searchInput.value = query.title
				if (coverItems.value?.isEmpty() == true) {
					setPendingValidationErrors("No photos found for “${query.title}”.")
				}
			} else if (error is PhotoAccessDeniedException) {
				// The search is kept across clear(), so a later runSearchPage can repeat it once
				// access is granted.
				val preserved = lastSearch
				clear(keepText = true)
				lastSearch = preserved
				setPendingValidationErrors("Impo can't see your photos. Allow access in Settings.")
			} else if (error is CancellationException) {
				// Cancellation hides the results without showing a message.
				coverItems.value = null
			} else {
				coverItems.value = null
				setPendingValidationErrors("Search isn't ready yet. Try again when indexing has started.")
			}
		}
	}

	fun clear(keepText: Boolean) {
		// Bumping both ids makes in-flight searches and migrations drop their results.
		searchRequestId++
		reindexRequestId++
		coverItems.value = null
		matchesSize.value = 0
		prevQuery.value = null
		inventoryItems.value = emptyList()
		completedItems.value = emptyList()
		lastSearch = null
		isLoading.value = false
		setPendingValidationErrors(null)
		if (!keepText) errorsLive.value = ""
	}

	fun setPendingValidationErrors(error: String?) {
		pendingValidationErrors.value = error
	}

	// The search card (ComposeScreenRenderer.searchCard) reads the holder under these names.
	val query get() = errorsLive
	val totalCount get() = matchesSize
	val loading get() = isLoading
	val message get() = pendingValidationErrors
	val searchedText get() = searchInput
	val readAs get() = prevQuery

	fun results(): List<Match>? = getMatches()

	companion object {
		/** One page of hits; the card's count reads "30 of 1,234 photos" while more are left. */
		const val PAGE_SIZE = 30
	}
}
