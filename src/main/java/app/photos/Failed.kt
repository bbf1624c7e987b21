/*
 * Carries a failure's text as one kind of SessionResult.
 */
package app.photos

data class Failed(val text: String) : SessionResult()
