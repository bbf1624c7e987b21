/*
 * Mutable session handle. The id and revision are fixed, ended starts false, and equality is by
 * identity because this is not a data class.
 */
package app.model2

class Session2(val sessionId: String, val revision: Int) { var ended = false }
