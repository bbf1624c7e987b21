/*
 * Holds one country match: its code, name, continent and method string.
 */
package app.intelligence

data class CountryMatch(val code: String, val name: String, val continent: String, val method: String)
