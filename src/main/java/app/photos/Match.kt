/*
 * An internal value pairing an id with an optional reason and a duplicate count.
 */
package app.photos

internal data class Match(val id: String, val reason: String?, val duplicates: Int)
