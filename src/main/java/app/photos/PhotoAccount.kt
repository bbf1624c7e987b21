/*
 * Holds an account scope and the server endpoint that searches use.
 */
package app.photos

data class PhotoAccount(val scope: String, val endpoint: String)
