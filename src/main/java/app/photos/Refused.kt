/*
 * A SearchResult variant that carries only a refusal code.
 */
package app.photos

data class Refused(val code: String) : SearchResult()
