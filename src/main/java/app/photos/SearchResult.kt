package app.photos

/**
 * Outcome of a photo search through PhotoViewModel.fetchPhotos: the JSON output ([Result]) or a
 * refusal with a code ([Refused]).
 */
sealed class SearchResult
