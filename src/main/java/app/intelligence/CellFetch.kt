/*
 * Holds two integer counts, fetched and pending, and an error message that may be null.
 */
package app.intelligence

data class CellFetch(val fetched: Int, val pending: Int, val error: String?)
