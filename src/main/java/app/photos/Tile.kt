/*
 * A file-private value pairing a nullable id with an Int "more" value.
 */
package app.photos

private data class Tile(val id: String?, val more: Int)
